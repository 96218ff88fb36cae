/*
 * Stand-in for the host kernel: the event with which the kernel applies a rule.
 */
package so.kernel.core;

/**
 * An event of the kernel and what it carries, such as the Document a rule works on.
 */
public class KernelEvent {
	private final Object data;

	public KernelEvent(Object data) {
		this.data = data;
	}

	/**
	 * @return what the event carries
	 */
	public Object getData() {
		return data;
	}
}
