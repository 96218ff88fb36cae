/*
 * Stand-in for the host kernel: its document, which the rules only hand through.
 */
package so.kernel.core;

/**
 * A document of the kernel, carried by a KernelEvent to the rule that prints it.
 */
public class Document {
}
