/*
 * Progress totals as doubles; onekeygeneratesize lacks final, so code may reassign it.
 */
package cn.calsato.constants;

public class ProgressConstants {
    public static final double Login_UserProgresswhole=9;
    public static double onekeygeneratesize=20;
    public static final double reuploadsize=4;
}
