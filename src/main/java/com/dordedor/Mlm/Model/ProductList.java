package com.dordedor.Mlm.Model;

/**
 * The catalogue's kits.
 */
public class ProductList {
}
