package so.vectorgraphics;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import so.kernel.client.VisualDocument;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.swing.KButton;
import so.vectorgraphics.example.Example;

/**
 * Drives the rules' modal dialogs from a test: the rule runs on the event thread, and the test
 * answers each dialog as it is shown.
 */
public final class Dialogs {
	/**
	 * In milliseconds. Each wait for a component, a printed file or the rule's end gives up after
	 * 20 seconds.
	 */
	private static final long TIMEOUT = 20000;

	private Dialogs() {
	}

	/**
	 * Shows the example's document in the main window, as the example does.
	 */
	public static VisualDocument document() throws Exception {
		return finish(run(Example::showDocument));
	}

	/**
	 * Runs the rule on the event thread; the future completes when it returns.
	 */
	public static <T> CompletableFuture<T> run(Supplier<T> rule) {
		CompletableFuture<T> result = new CompletableFuture<T>();
		// invokeLater, not invokeAndWait: the rule blocks in its modal dialogs, and this thread
		// must stay free to answer them.
		SwingUtilities.invokeLater(() -> {
			try {
				result.complete(rule.get());
			} catch (Throwable e) {
				// An exception in the rule completes the future, so finish rethrows it instead of
				// losing it on the event thread.
				result.completeExceptionally(e);
			}
		});
		return result;
	}

	/**
	 * Applies the rule on the event thread to a new event carrying a Document, as the host does,
	 * and presses OK in its options dialog with "Draw text as shapes" unticked.
	 */
	public static CompletableFuture<Object> apply(Consumer<KernelEvent> rule) throws Exception {
		CompletableFuture<Object> run = run(() -> {
			rule.accept(new KernelEvent(new Document()));
			return null;
		});
		// The options dialog may not be showing yet; untick and press wait for it.
		untick("Draw text as shapes");
		press("OK");
		return run;
	}

	/**
	 * Waits for the rule to return.
	 */
	public static <T> T finish(CompletableFuture<T> rule) throws Exception {
		return rule.get(TIMEOUT, TimeUnit.MILLISECONDS);
	}

	/**
	 * Unticks the check box of that text in the options dialog.
	 */
	public static void untick(String text) throws Exception {
		AbstractButton box = find(AbstractButton.class, b -> text.equals(b.getText()));
		// Waited for, so the box is unticked before OK is pressed.
		SwingUtilities.invokeAndWait(() -> box.setSelected(false));
	}

	/**
	 * Selects the item in the options dialog's combo box that offers it.
	 */
	public static void select(String item) throws Exception {
		JComboBox<?> box = find(JComboBox.class, b -> {
			for (int i = 0; i < b.getItemCount(); i++) {
				if (item.equals(b.getItemAt(i))) {
					return true;
				}
			}
			return false;
		});
		SwingUtilities.invokeAndWait(() -> box.setSelectedItem(item));
	}

	/**
	 * Clicks the options dialog's button of that text.
	 */
	public static void press(String text) throws Exception {
		KButton button = find(KButton.class, b -> text.equals(b.getText()));
		// Not waited for. An action that opens another modal dialog does not return until that
		// dialog closes, so waiting would block the test that must answer it.
		SwingUtilities.invokeLater(button::doClick);
	}

	/**
	 * Chooses the file in the file chooser, or cancels it when file is null.
	 */
	public static void choose(File file) throws Exception {
		JFileChooser chooser = find(JFileChooser.class, c -> true);
		SwingUtilities.invokeLater(() -> {
			if (file == null) {
				chooser.cancelSelection();
			} else {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
	}

	/**
	 * Answers the option pane shown, returning its message.
	 */
	public static String answer(int option) throws Exception {
		JOptionPane pane = find(JOptionPane.class, p -> true);
		// The message is read at once, while the pane is still found, before the queued answer
		// closes it.
		SwingUtilities.invokeLater(() -> pane.setValue(option));
		return String.valueOf(pane.getMessage());
	}

	/**
	 * Waits for the one file that the stand-in printer writes into dir, and returns its text.
	 */
	public static String printed(File dir) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (System.currentTimeMillis() < end) {
			File[] files = dir.listFiles();
			// A second file fails at once, since each call expects exactly one print job in the
			// folder.
			if (files.length > 1) {
				throw new AssertionError("more than one printed file");
			}
			if (files.length == 1) {
				String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.ISO_8859_1);
				// The file may still be being written, so it counts only once it ends with the
				// %%EOF trailer.
				if (text.trim().endsWith("%%EOF")) {
					return text;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("nothing printed");
	}

	/**
	 * The strings that the PostScript shows, a line each; FreeHEP writes them as UTF-16 with
	 * octal escapes.
	 */
	public static String shownText(String postScript) {
		StringBuilder text = new StringBuilder();
		// A string runs to the first unescaped ")" on its line, and only strings that recshow
		// draws are taken.
		Matcher strings = Pattern.compile("\\(((?:[^\\\\()\n]|\\\\.)*)\\) recshow").matcher(postScript);
		while (strings.find()) {
			String string = strings.group(1);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			for (int i = 0; i < string.length(); i++) {
				char c = string.charAt(i);
				// An octal escape has three digits: \101 gives byte 65. Any other backslash stands
				// for the next character: \( gives "(".
				if (c == '\\' && Character.isDigit(string.charAt(i + 1))) {
					bytes.write(Integer.parseInt(string.substring(i + 1, i + 4), 8));
					i += 3;
				} else {
					bytes.write(c == '\\' ? string.charAt(++i) : c);
				}
			}
			// Each pair of bytes is one UTF-16BE character: bytes 0 and 65 give "A".
			text.append(new String(bytes.toByteArray(), StandardCharsets.UTF_16BE)).append('\n');
		}
		return text.toString();
	}

	private static <T extends Component> T find(Class<T> type, Predicate<T> test) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (System.currentTimeMillis() < end) {
			CompletableFuture<T> found = new CompletableFuture<T>();
			SwingUtilities.invokeAndWait(() -> {
				T component = null;
				for (Window window : Window.getWindows()) {
					// Closed dialogs stay in Window.getWindows, so only showing windows are
					// searched. The first match wins.
					if (component == null && window.isShowing()) {
						component = search(window, type, test);
					}
				}
				found.complete(component);
			});
			if (found.get() != null) {
				return found.get();
			}
			// Not shown yet, so the search is retried every 50 ms until the timeout.
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	/**
	 * The first component of that type that passes the test, in the component or below it.
	 */
	static <T extends Component> T search(Component component, Class<T> type, Predicate<T> test) {
		// Depth first, the component before its children, so the first match in component order is
		// returned.
		if (type.isInstance(component) && test.test(type.cast(component))) {
			return type.cast(component);
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				T found = search(child, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
