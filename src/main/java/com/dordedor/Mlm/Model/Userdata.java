package com.dordedor.Mlm.Model;

/**
 * A member as common/authenticate returns it.
 */
public class Userdata {
}
