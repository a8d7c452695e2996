// Stand-in for Plumtree's OpenLogger (com.plumtree.openlog): a logger over java.util.logging (which writes to stderr).
package com.plumtree.openlog;

import java.util.logging.Level;
import java.util.logging.Logger;

public class OpenLogger {

    private final Logger m_logger;

    OpenLogger(Logger logger) {
        m_logger = logger;
    }

    /** Logs at FINE; "{0}", "{1}", ... in the format are replaced by the arguments. */
    public void Debug(String format, Object... args) {
        log(Level.FINE, format, args);
    }

    /** Logs at INFO; "{0}", "{1}", ... in the format are replaced by the arguments. */
    public void Info(String format, Object... args) {
        log(Level.INFO, format, args);
    }

    /** Logs at SEVERE with the error's stack trace. */
    public void Error(Throwable error, String message) {
        m_logger.logp(Level.SEVERE, m_logger.getName(), null, message, error);
    }

    private void log(Level level, String format, Object[] args) {
        if (!m_logger.isLoggable(level)) {
            return;
        }
        String message = format;
        if (message != null && args != null) {
            for (int i = 0; i < args.length; i++) {
                message = message.replace("{" + i + "}", String.valueOf(args[i]));
            }
        }
        m_logger.logp(level, m_logger.getName(), null, message);
    }
}
