/*
 * Records one error as a persistence entity mapped to the table fine_record_error. The static
 * build methods are the usual entry points. build(msg, Throwable) renders the stack trace and
 * takes an error code when the throwable implements IntelligenceExceptionDetector, then passes on
 * to build(msg, trace). That method caps the trace and calls the private constructor, which stamps
 * the time and copies request details from the current session. errorCode and platformDisplay
 * return this so they can be chained after build, as buildWithLog does.
 */
package com.fr.message;

import com.fr.intelligence.IntelligenceExceptionDetector;
import com.fr.log.converter.MessageConverter;
import com.fr.log.message.AbstractMessage;
import com.fr.stable.web.SessionProvider;
import com.fr.stable.web.WebContextProvider;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import com.fr.web.session.SessionLocalManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

@Entity
@Table(name = "fine_record_error")
public class ErrorMessage extends AbstractMessage {
    public static final String COLUMN_TNAME = "tname";
    public static final String COLUMN_USERNAME = "username";
    public static final String COLUMN_USERROLE = "userrole";
    public static final String COLUMN_IP = "ip";
    //异常信息
    public static final String COLUMN_MSG = "msg";
    public static final String COLUMN_TRACE = "trace";
    public static final String COLUMN_DISPLAY_NAME = "displayName";
    public static final String COLUMN_ERRORCODE = "errorcode";
    //错误展示
    public static final String COLUMN_PLATFORM_DISPLAY = "platformDisplay";
    /**
     * Values stored in platformDisplay: new records default to 1, while buildWithLog sets 0.
     */
    private static final int PLATFORM_DISPLAY = 1;
    private static final int PLATFORM_NON_DISPLAY = 0;
    /**
     * Traces are cut to 10 * 1024 = 10240 characters, the same length declared on the trace column
     * below.
     */
    private static final int TRACE_MAX_LENGTH = 10 * 1024;

    @Column(name = COLUMN_TNAME)
    private String tname;
    @Column(name = COLUMN_USERNAME)
    private String username;
    @Column(name = COLUMN_USERROLE)
    private String userRole;
    @Column(name = COLUMN_IP)
    private String ip;
    @Column(name = COLUMN_MSG)
    private String msg;
    @Column(name = COLUMN_TRACE, length = TRACE_MAX_LENGTH, precision = TRACE_MAX_LENGTH)
    private String trace;
    @Column(name = COLUMN_DISPLAY_NAME)
    private String displayName;
    @Column(name = COLUMN_ERRORCODE)
    private String errorcode;
    @Column(name = COLUMN_PLATFORM_DISPLAY)
    private int platformDisplay = PLATFORM_DISPLAY;

    /**
     * This no-argument constructor only stamps the time; unlike the private one it does not read
     * the session, so tname, username, userRole, ip and displayName stay null until set.
     */
    public ErrorMessage() {
        this.setTime(new Date(getDateTime()));
    }

    private ErrorMessage(String msg, String trace) {
        this.msg = msg;
        this.trace = trace;
        this.setTime(new Date(getDateTime()));
        this.initSessionParas();
    }

    public static ErrorMessage buildWithLog(String msg, Throwable e) {
        // Same as build, but with platformDisplay set to 0 instead of the default 1.
        return build(msg, e).platformDisplay(PLATFORM_NON_DISPLAY);
    }

    public static ErrorMessage build(String msg, Throwable e) {
        String newTrace = null;
        String errorCode = null;
        if (e != null) {
            if (e instanceof IntelligenceExceptionDetector) {
                // Only throwables implementing IntelligenceExceptionDetector supply an error code;
                // for any other throwable, or a null one, errorcode stays null.
                errorCode = ((IntelligenceExceptionDetector) e).errorCode();
            }
            newTrace = getTrace(e);
            // With a throwable but no message, the already capped trace doubles as the message;
            // with neither, msg and trace both stay null.
            msg = msg == null ? newTrace : msg;
        }
        return build(msg, newTrace).errorCode(errorCode);
    }

    private static String getTrace(@NotNull Throwable e) {
        String newTrace = null;
        StringWriter sw = null;
        PrintWriter pw = null;
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            e.printStackTrace(pw);
        } finally {
            if (pw != null){
                // The PrintWriter is closed before the buffer is read, so everything printed is
                // flushed into the StringWriter first.
                pw.close();
            }
            if (sw != null){
                newTrace = checkTraceLength(sw.toString());
                try {
                    sw.close();
                } catch (IOException e1) {
                    // ignore it
                }
            }
        }
        return newTrace;
    }
  
    public static ErrorMessage build(String msg, String trace){
        // Traces coming from build(msg, Throwable) were already capped in getTrace, so this second
        // check leaves them unchanged; callers passing a raw string are capped here.
        return new ErrorMessage(msg, checkTraceLength(trace));
    }

    private static String checkTraceLength(String trace){
        // For a 15000-character trace only the first 10240 characters are kept; null and shorter
        // traces pass through unchanged.
        if (trace != null && trace.length() > TRACE_MAX_LENGTH){
            return trace.substring(0, TRACE_MAX_LENGTH);
        }
        return trace;
    }

    public ErrorMessage errorCode(String errorCode){
        this.errorcode = errorCode;
        return this;
    }

    public ErrorMessage platformDisplay(int platformDisplay) {
        this.platformDisplay = platformDisplay;
        return this;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTrace() {
        return trace;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public int getPlatformDisplay() {
        return platformDisplay;
    }

    public void setPlatformDisplay(int platformDisplay) {
        this.platformDisplay = platformDisplay;
    }

    private void initSessionParas() {
        SessionProvider session = SessionLocalManager.getSession();
        // Outside a request session there is nothing to copy, and tname, ip, username, userRole
        // and displayName stay null.
        if (null == session) {
            return;
        }
        // tname is derived from the session's relative path through MessageConverter; the other
        // four fields come from the session's web context.
        this.tname = MessageConverter.convertToStandardTName(session.getRelativePath());
        WebContextProvider context = session.getWebContext();
        this.ip = context.getAddress();
        this.username = context.getDisplayName();
        this.userRole = context.getUserRole();
        this.displayName = context.getFullName();
    }

    private long getDateTime() {
        long current = System.currentTimeMillis();
        // Drops the milliseconds so stored times fall on whole seconds; for example, 1234567
        // becomes 1234000.
        return current - current % 1000L;
    }

}
