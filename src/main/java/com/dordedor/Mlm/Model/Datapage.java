/*
 * Mutable holder of one payout record: amount, date, name and year, each kept as a string exactly
 * as set, with one getter and one setter per field and no checks or conversion.
 */
package com.dordedor.Mlm.Model;

/**
 * One payout record.
 */
public class Datapage {

    private String amount;
    private String date;
    private String name;
    private String year;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
