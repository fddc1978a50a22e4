/*
 * Generic serializable envelope holding a numeric code, a message and a typed payload; each value
 * is reachable both as a public field and through a getter.
 */
package com.talbedor.daojiashop.fileokgo;

import java.io.Serializable;

public class LzyResponse<T> implements Serializable {

        private static final long serialVersionUID = 5213230387175987834L;
        public int code;
        public String msg;
        public T data;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public T getData() {
            return data;
        }

        /**
         * Prints each field on its own tab-indented line; data is shown through its own toString,
         * or as "null".
         */
        @Override
        public String toString() {
            return "LzyResponse{" +
                    "\n\tcode=" + code +
                    "\n\tmsg='" + msg + '\'' +
                    "\n\tdata=" + data +
                    "\n}";
        }

    }
