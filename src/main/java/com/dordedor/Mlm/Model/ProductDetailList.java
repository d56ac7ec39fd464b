package com.dordedor.Mlm.Model;

/**
 * The details of the catalogue's kits.
 */
public class ProductDetailList {
}
