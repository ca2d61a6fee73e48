package ontool.model.codegen;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * CodeGeneratorException is thrown when an error occurs during code generation.
 */
public class CodeGeneratorException extends java.lang.Exception {
	/**
	 * Stored here rather than passed to the superclass, so the overridden print methods below are
	 * what add it to traces; getCause does not return it.
	 */
	private Throwable rootCause;

	/**
	 * Creates a new CodeGeneratorException with a null root cause.
	 * @param message error message.
	 */
	public CodeGeneratorException(String message) {
		super(message);
	}

	/**
	 * Creates a new CodeGeneratorException with a non-null root cause.
	 * @param message error message.
	 * @param rootCause Original exception (if any) that triggered this exception.
	 */
	public CodeGeneratorException(String message, Throwable rootCause) {
		super(message);
		this.rootCause = rootCause;
	}

	/**
	 * @return Returns the rootCause.
	 */
	public Throwable getRootCause() {
		return rootCause;
	}

	/**
	 *  Print this exception and the root cause to stderr.
	 */
	public void printStackTrace() {
		super.printStackTrace();
		if (rootCause != null) {
			System.err.println("Root Cause:");
			rootCause.printStackTrace();
		}
	}

	/**
	 * Print this exception and the root cause to the given stream.
	 * @param ps Stream to print to.
	 */
	public void printStackTrace(PrintStream ps) {
		super.printStackTrace(ps);
		if (rootCause != null) {
			ps.println("Root Cause:");
			rootCause.printStackTrace(ps);
		}
	}

	/**
	 * Print this exception and the root cause to the given writer.
	 * @param pw Writer to print to.
	 */
	public void printStackTrace(PrintWriter pw) {
		super.printStackTrace(pw);
		if (rootCause != null) {
			pw.println("Root Cause:");
			rootCause.printStackTrace(pw);
		}
	}

	/**
	 * Return the stack trace as a string.
	 * @return stack trace of this exception and any root cause.
	 */
	public String toStringStackTrace() {
		try {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			// This calls the PrintWriter overload, so the returned text includes the root cause
			// section as well.
			printStackTrace(pw);
			return sw.toString();
		}
		catch (Exception e) {
		}
		// Reached only if printing throws. That exception is dropped and this fixed text is
		// returned.
		return "[could not print stack trace]";
	}

	/**
	 * Return the message for this exception and the root cause (if any).
	 * @return message for this exception and any root cause.
	 */
	public String getAllMessages() {
		String s = this.getMessage();
		if (rootCause != null) {
			// For example, message "x" with root message "y" gives "x [y]". A null root message
			// appears as "null".
			s = s + " [" + rootCause.getMessage() + "]";
		}
		return s;
	}
}
