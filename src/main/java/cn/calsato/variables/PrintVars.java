package cn.calsato.variables;

/**
 * Printing state shared between the order code and the printers.
 */
public class PrintVars {

    /**
     * 串口连续打印标志: 0 for a single ticket, 1 or 2 while a receipt and a kitchen ticket are
     * printed one after the other on the same printer.
     */
    public static int ifcontinuousprinting;
}
