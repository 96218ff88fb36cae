/*
 * Stand-in for the host kernel, which loads and applies the rules; the kernel itself is not
 * part of this module.
 */
package so.kernel.core;

/**
 * Base class of the rules that the kernel creates for a document and applies on the user's
 * request.
 */
public class Rule {
}
