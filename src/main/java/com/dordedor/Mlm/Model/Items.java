package com.dordedor.Mlm.Model;

/**
 * A login entry.
 */
public class Items {
}
