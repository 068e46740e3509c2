package com.mellario.sdkproxy;

/**
 * Error codes the listeners receive: 101 plugin load failure, 102 init failure, 103 configuration
 * or server error, 104 server refusal, 105 not logged in, 106 channel error, 201 login cancelled,
 * 301 pay cancelled, 401 no update.
 */
public interface CommonErrorCode {
}
