package com.dordedor.Mlm.Model;

/**
 * A product bought in a purchase.
 */
public class Product {
}
