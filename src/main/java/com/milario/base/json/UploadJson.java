/*
 * Maps the forumupload reply. Variables holds a code and a message, plus a ret object whose aId
 * names the stored attachment. ThreadHttp's notes tie success to code "0" and the aId to the ids
 * later joined into attachnew.
 */
package com.milario.base.json;

public class UploadJson {

    private Variables variables;

    public Variables getVariables() {
        return variables;
    }

    public void setVariables(Variables variables) {
        this.variables = variables;
    }

    public static class Variables {

        private String code;
        private String message;
        private Ret ret;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Ret getRet() {
            return ret;
        }

        public void setRet(Ret ret) {
            this.ret = ret;
        }
    }

    public static class Ret {

        /**
         * Attachment id, kept as a string so it can go straight into the comma-joined attachnew
         * field.
         */
        private String aId;

        public String getAId() {
            return aId;
        }

        public void setAId(String aId) {
            this.aId = aId;
        }
    }
}
