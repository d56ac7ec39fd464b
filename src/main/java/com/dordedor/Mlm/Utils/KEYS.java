/*
 * Shared string constants used as keys, so every writer and reader of a value spells it the same
 * way.
 */
package com.dordedor.Mlm.Utils;

public class KEYS {
    public static final String NAME ="NAME";
    public static final String USERCODE ="USERCODE";
    public static final String USERID ="USERID";
    public static final String STATUS ="STATUS";
    public static final String REFERRALCODE ="REFERRALCODE";
    public static final String REFERRALVALUE ="REFERRALVALUE";
    public static final String CUSTOMERID ="CUSTOMERID";
    /**
     * Unlike the rest, SAMPLEIMAGE's value is lowercase image, so it never clashes with IMAGE.
     */
    public static final String SAMPLEIMAGE ="image";
    public static final String KYC ="KYC";
    public static final String IMAGE ="IMAGE";
    public static final String EMAIL ="EMAIL";

    public static final String TRANSACTIONID ="TRANSACTIONID";
    public static final String PURCHACEID ="PURCHACEID";
    public static final String CUSTOMERNAME ="CUSTOMERNAME";
    public static final String AMOUNT ="AMOUNT";
    public static final String HASHVALUE ="HASHVALUE";
    public static final String PASSCODE ="PASSCODE";
    public static final String CODE ="CODE";

    /**
     * defaults holds the word default rather than its own name.
     */
    public static final String defaults="default";

}
