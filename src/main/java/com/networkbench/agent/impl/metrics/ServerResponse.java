/*
 * Holds a server reply's HTTP status, error type and code, message, timing, trace id and an
 * AgentConfig detail. Success is decided only by the error fields: a reply is an error when
 * errorType is "error" and errorCode is positive. getStatus and getErrorStatus both return OK on
 * success; otherwise they map statusCode or errorCode respectively onto the nested StatusCode
 * enum, falling back to UNKNOWN.
 */
package com.networkbench.agent.impl.metrics;

public class ServerResponse {
    private int statusCode;
    private String errorType;
    private int errorCode;

    private String message;
    private long elapsedTime;
    private String traceId;
    private AgentConfig detail;

    public ServerResponse() {
    }

    public StatusCode getStatus() {
        // A non-error reply yields OK whatever statusCode holds, e.g. statusCode 500 with
        // errorCode 0 still gives OK.
        if (!isSuccess()) {
            for (StatusCode status : StatusCode.values()) {
                if (status.getCode() == statusCode) {
                    return status;
                }
            }
            return StatusCode.UNKNOWN;
        }
        return StatusCode.OK;
    }

    public boolean isError() {
        // An "error" type with errorCode 0 or negative still counts as success.
        return "error".equals(errorType) && errorCode > 0;
    }

    public boolean isUnknown() {
        return getStatus() == ServerResponse.StatusCode.UNKNOWN;
    }

    public boolean isSuccess() {
        return !isError();
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }


    public StatusCode getErrorStatus() {
        if (!isSuccess()) {
            for (StatusCode status : ServerResponse.StatusCode.values()) {
                // Matches errorCode, not statusCode: errorCode 461 gives INVALID_DATA_TOKEN, while
                // 999 falls through to UNKNOWN.
                if (status.getCode() == errorCode) {
                    return status;
                }
            }
            return StatusCode.UNKNOWN;
        }
        return StatusCode.OK;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // This checks errorType alone, so an "error" type with errorCode 0 prints the error form
        // even though getStatus reports OK.
        if ("error".equals(errorType)) {
            builder.append("{").append("errorCode=").append(errorCode).append(", message=").append(message).append("}");
        } else {
            builder.append("{code=").append(getStatus()).append("}");
        }
        return builder.toString();
    }

    public AgentConfig getDetail() {
        return detail;
    }

    public void setDetail(AgentConfig detail) {
        this.detail = detail;
    }

    public enum StatusCode {
        OK(200),
        UNAUTHORIZED(401),
        FORBIDDEN(403),
        ENTITY_TOO_LARGE(413),
        UNSUPPORTED_MEDIA_TYPE(415),


        INVALID_AGENT_ID(450),
        INVALID_LICENSE(460),
        INVALID_DATA_TOKEN(461),
        INVALID_DATA(462),
        INVALID_DEVICE_ID(463),
        EXPIRE_CONFIGURATION(470),
        INTERNAL_SERVER_ERROR(500),

        /**
         * Fallback returned when no constant's code matches the looked-up field.
         */
        UNKNOWN(-1),
        ;

        int code;

        StatusCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }


}
