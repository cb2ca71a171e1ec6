package cn.calsato.variables;

import cn.calsato.entity.CUSTOMERS;

/**
 * Customer state shared between the sale and its printing.
 */
public class CustomerVars {

    /**
     * The customer whose time card the current sale consumes, with balances as saved, for the
     * consumption ticket.
     */
    public static CUSTOMERS customer_consumption;
}
