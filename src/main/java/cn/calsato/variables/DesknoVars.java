package cn.calsato.variables;

import java.util.HashMap;
import java.util.Map;

/**
 * Desk (table) screen state shared between the desk dialog, the cart and the settle screen.
 */
public class DesknoVars {

    /**
     * Position of the chosen desk in the desk list; -1 when none is chosen.
     */
    public static int desknoposition = -1;

    /**
     * Position of the chosen area; -1 when none is chosen.
     */
    public static int areaposition = -1;

    /**
     * Position of the desk dishes are moved to.
     */
    public static int deskno_turndishesposition = -1;

    /**
     * Desk name to whether it is combined (拼桌) with other desks.
     */
    public static Map<String, Boolean> assembledeskmap = new HashMap<>();

    /**
     * 1 while the desk stays occupied after settling, 0 when it is freed.
     */
    public static int ifdeskoccupied;

    /**
     * Status of the desk's order, 0 when it has none.
     */
    public static Integer ifcompleted = 0;

    /**
     * Whether the cart being saved was opened from a desk or comes from a self order.
     */
    public static boolean iffromopendesk;
    /**
     * Like iffromopendesk, this is a static boolean that starts false. Nothing in this class
     * resets either one, so whoever sets it for one cart decides when it goes back to false.
     */
    public static boolean iffromselforder;
}
