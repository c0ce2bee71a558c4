package com.tormevel.utilities;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Runs shell commands through "sh", or through "su" for root. Results come back as {exit value,
 * stdout, stderr}.
 */
public class LibTools {

	private static final String TAG = LibTools.class.getSimpleName();
	/**
	 * Index of the exit code in the result array. The value comes from String.valueOf(int), so
	 * parseInt never fails on it.
	 */
	private static final int EXIT_VALUE = 0;
	private static final int OUTPUT = 1;

	/**
	 * Executes UNIX command/s as root.
	 * 
	 * @param command
	 *            One or several commands to execute as root.
	 * @return true only if the shell exited with 0
	 */
	public static boolean execute_as_root(String... command) {
		String[] output = get_all_outputs_as_root(command);

		boolean success = (output != null)
				&& (Integer.parseInt(output[EXIT_VALUE]) == 0);

		return success;
	}

	/**
	 * Executes UNIX command/s as root and returns output.
	 * 
	 * @param command
	 *            One or several commands to execute as root.
	 * @return the output of the shell, or null if it did not exit with 0
	 */
	public static String get_output_as_root(String... command) {
		String[] output = get_all_outputs_as_root(command);

		if ((output != null) && (Integer.parseInt(output[EXIT_VALUE]) == 0)) {
			return output[OUTPUT];
		}

		return null;
	}

	/**
	 * Executes UNIX command/s as root and returns full output.
	 * 
	 * @param command
	 *            One or several commands to execute as root.
	 * @return the exit value, output stream, and error stream of the shell -
	 *         null on failure
	 */
	public static String[] get_all_outputs_as_root(String... command) {
		return executeInShell(true, command);
	}

	/**
	 * Executes UNIX command/s.
	 * 
	 * @param command
	 *            One or several commands to execute.
	 * @return true only if the shell exited with 0
	 */
	public static boolean execute(String... command) {
		String[] output = get_all_outputs(command);

		boolean success = (output != null)
				&& (Integer.parseInt(output[EXIT_VALUE]) == 0);

		return success;
	}

	/**
	 * Executes UNIX command/s and returns output.
	 * 
	 * @param command
	 *            One or several commands to execute.
	 * @return the output of the shell, or null if it did not exit with 0
	 */
	public static String get_output(String... command) {
		String[] output = get_all_outputs(command);

		if ((output != null) && (Integer.parseInt(output[EXIT_VALUE]) == 0)) {
			return output[OUTPUT];
		}

		return null;
	}

	/**
	 * Executes UNIX command/s and returns full output.
	 * 
	 * @param command
	 *            One or several commands to execute.
	 * @return the exit value, output stream, and error stream of the shell -
	 *         null on failure
	 */
	public static String[] get_all_outputs(String... command) {
		return executeInShell(false, command);
	}

	/**
	 * Checks whether busybox is installed.
	 * 
	 * @return true only if busybox is installed, false if not
	 */
	public static boolean isBusyBoxInstalled() {
		// True only when the shell exits with 0 and its output contains "busybox".
		String output = get_output("busybox");
		if ((output != null) && output.contains("busybox"))
			return true;
		else
			return false;
	}

	/**
	 * Executes UNIX command/s in a shell, as root if requested.
	 * 
	 * @param isRoot
	 *            whether to run the commands through "su" instead of "sh".
	 * @param command
	 *            One or several commands to execute.
	 * @return the exit value, output stream, and error stream of the shell -
	 *         null on failure
	 */
	private static String[] executeInShell(boolean isRoot, String... command) {
		// All commands are written to one shell process, so state such as the working directory
		// carries over from one command to the next.
		Process process = null;
		InputStream stdout = null;
		InputStream stderr = null;
		DataOutputStream writer = null;
		try {
			// Creates the specified process.
			if (isRoot) {
				process = Runtime.getRuntime().exec("su");
			} else {
				process = Runtime.getRuntime().exec("sh");
			}

			// Gets the input and error stream.
			stdout = process.getInputStream();
			stderr = process.getErrorStream();

			// Use this to pass commands to the shell via the specified process.
			writer = new DataOutputStream(process.getOutputStream());

			for (String cmd : command) {
				// Call this to actually execute the command
				Log.d(TAG, cmd);
				writer.writeBytes(cmd + "\n");
			}

			// "exit" ends the shell. Without it the shell keeps waiting for input, stdout never
			// reaches end of stream, and the read loop below blocks.
			writer.writeBytes("exit\n");
			writer.flush();

			// stderr is drained on its own thread while stdout is read, so a command that fills the
			// stderr pipe cannot block the shell; the stderr loop below reads the drained copy.
			final InputStream errorStream = stderr;
			final ByteArrayOutputStream errorCopy = new ByteArrayOutputStream();
			Thread errorDrain = new Thread() {
				public void run() {
					byte[] chunk = new byte[4096];
					try {
						for (int n; (n = errorStream.read(chunk)) > 0;)
							errorCopy.write(chunk, 0, n);
					} catch (IOException e) {
					}
				}
			};
			errorDrain.start();

			// Reads stdout.
			byte[] buffer = new byte[4096];
			int read = 0;
			String output = new String();
			while (true) {
				read = stdout.read(buffer);
				if (read <= 0) {
					// We have read everything.
					break;
				}
				// Each read chunk is decoded on its own with the default charset.
				output = output + new String(buffer, 0, read);
			}

			// Reads stderr.
			errorDrain.join();
			stderr = new ByteArrayInputStream(errorCopy.toByteArray());
			buffer = new byte[4096];
			read = 0;
			String errorOutPut = new String();
			while (true) {
				read = stderr.read(buffer);
				if (read <= 0) {
					// We have read everything.
					break;
				}
				errorOutPut = errorOutPut + new String(buffer, 0, read);
			}

			// Runs only after both streams have ended. Then it returns the shell's exit code.
			int exitValue = process.waitFor();
			Log.d(TAG, "Output: (" + exitValue + ") - " + output.trim()
					+ "\n\terrors: " + errorOutPut.trim());

			// Output and error text are trimmed, so trailing newlines are dropped.
			return new String[] { String.valueOf(exitValue), output.trim(),
					errorOutPut.trim() };
		} catch (IllegalThreadStateException e) {
			Log.i(TAG, "Handled: Executing as root - " + e, e);
		} catch (InterruptedException e) {
			Log.i(TAG, "Handled: Executing as root - " + e, e);
		} catch (IOException e) {
			Log.i(TAG, "Handled: Executing as root - " + e, e);
		} finally {
			// Release all resources
			try {
				// If exec threw, process is null here. The empty catch absorbs the resulting
				// exception, and the method returns null.
				process.destroy();
			} catch (Exception ex) {
			}
		}
		return null;
	}
}
