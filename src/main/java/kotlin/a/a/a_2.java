/*
 * Declares a single empty, package-private final class with no fields or methods.
 */
package kotlin.a.a;

final class a_2 {}
