package TheGame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.security.Permission;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Finds and drives the program's own windows from a test, the way a user's clicks would.
 */
public class Gui {
	public static <T extends Component> T find(Class<T> type, Predicate<T> test) {
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) {
			if (windows[i].isShowing()) {
				T found = find(windows[i], type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static <T extends Component> T find(Component root, Class<T> type, Predicate<T> test) {
		if (type.isInstance(root) && test.test(type.cast(root))) {
			return type.cast(root);
		}
		if (root instanceof Container) {
			Component[] children = ((Container)root).getComponents();
			for (int i = 0; i < children.length; i++) {
				T found = find(children[i], type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Waits up to 20 seconds for a showing component of the type. */
	public static <T extends Component> T await(Class<T> type, Predicate<T> test) {
		for (int i = 0; i < 200; i++) {
			T found = find(type, test);
			if (found != null) {
				return found;
			}
			pause(100);
		}
		StringBuilder showing = new StringBuilder();
		for (Window window : Window.getWindows()) {
			if (window.isShowing()) {
				showing.append(' ').append(window instanceof Dialog ? ((Dialog)window).getTitle() : window.getClass().getSimpleName());
			}
		}
		throw new AssertionError("Nothing showing: " + type.getSimpleName() + "; showing:" + showing);
	}

	public static Dialog dialog(String title) {
		return await(Dialog.class, d -> title.equals(d.getTitle()));
	}

	public static <T extends Frame> T frame(Class<T> type) {
		return await(type, f -> true);
	}

	public static AbstractButton button(Component root, String text) {
		return find(root, AbstractButton.class, b -> text.equals(b.getText()));
	}

	/** Clicks the button on the event thread from another thread, for clicks that open a modal dialog. */
	public static void clickLater(AbstractButton button) {
		SwingUtilities.invokeLater(() -> button.doClick());
	}

	public static void click(AbstractButton button) throws Exception {
		SwingUtilities.invokeAndWait(() -> button.doClick());
	}

	/** Clicks the named button of the dialog with that title once it shows. */
	public static void answer(String title, String button) throws Exception {
		Dialog dialog = dialog(title);
		click(button(dialog, button));
		for (int i = 0; i < 100 && dialog.isShowing(); i++) {
			pause(50);
		}
		flush();
	}

	/** Waits until the event thread has done what was asked of it so far. */
	public static void flush() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	public static void press(Component component, int x, int y, boolean right) throws Exception {
		int mask = right ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
		MouseEvent event = new MouseEvent(component, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), mask, x, y,
			1, right, right ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1);
		SwingUtilities.invokeAndWait(() -> component.dispatchEvent(event));
	}

	public static Thread inBackground(Runnable runnable) {
		Thread thread = new Thread(runnable);
		thread.start();
		return thread;
	}

	public static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Closes every window; a window that ends the program when it closes is kept from doing so. */
	public static void disposeAll() {
		trapExit(() -> {
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++) {
				windows[i].dispose();
			}
			try {
				SwingUtilities.invokeAndWait(() -> {
				});
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	static class Exit extends SecurityException {
		final int status;

		Exit(int status) {
			this.status = status;
		}
	}

	/** Runs code that ends the program and returns the status it exits with. */
	public static int exitStatus(Runnable runnable) {
		Integer status = trapExit(runnable);
		if (status == null) {
			throw new AssertionError("The program did not exit");
		}
		return status.intValue();
	}

	/** Runs code with System.exit refused; returns the status of the first exit asked for, or null. */
	@SuppressWarnings("removal")
	static Integer trapExit(Runnable runnable) {
		Integer[] status = new Integer[1];
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission permission) {
			}

			public void checkExit(int code) {
				if (status[0] == null) {
					status[0] = Integer.valueOf(code);
				}
				throw new Exit(code);
			}
		});
		try {
			runnable.run();
		} catch (Exit exit) {
			// the status is kept above
		} finally {
			System.setSecurityManager(old);
		}
		return status[0];
	}
}
