package com.dordedor.Mlm.Model;

/**
 * A kit of the catalogue.
 */
public class ModelProduct {
}
