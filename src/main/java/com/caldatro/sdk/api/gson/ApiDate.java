/*
 * Distinct Date subtype that GsonHelper maps to its custom date adapters.
 */
package com.caldatro.sdk.api.gson;

import java.util.Date;

public class ApiDate extends Date {

    public ApiDate() {
        super();
    }

    public ApiDate(long time) {
        super(time);
    }
}
