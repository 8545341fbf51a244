/*
 * Maps the checknewpm reply. getNewpm reaches into the nested variables, so callers get the count
 * directly, or null when the variables object is absent.
 */
package com.milario.base.json;

public class NewMessageJson {

    private Variables variables;

    public Variables getVariables() {
        return variables;
    }

    public void setVariables(Variables variables) {
        this.variables = variables;
    }

    /**
     * 新消息数
     */
    public String getNewpm() {
        return variables == null ? null : variables.getNewpm();
    }

    public static class Variables {

        private String newpm;

        public String getNewpm() {
            return newpm;
        }

        public void setNewpm(String newpm) {
            this.newpm = newpm;
        }
    }
}
