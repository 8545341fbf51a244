/*
 * Top-level shape of the checkpost reply, holding only its variables object with the auth value
 * and posting permissions.
 */
package com.milario.base.json;

import com.milario.base.json.checkpost.CheckPostVariables;

public class CheckPostJson {

    private CheckPostVariables variables;

    public CheckPostVariables getVariables() {
        return variables;
    }

    public void setVariables(CheckPostVariables variables) {
        this.variables = variables;
    }

}
