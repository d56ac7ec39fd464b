/*
 * Stand-in for the connectivity library's Merlin (no registry here serves that library):
 * SplashActivity only declares a field of this type.
 */
package com.novoda.merlin;

public class Merlin {
}
