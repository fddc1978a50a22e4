/*
 * Serializable value holder for a server entry: several string fields plus a nested author record,
 * both of which only carry values and format them for printing.
 */
package com.talbedor.daojiashop.fileokgo;

import java.io.Serializable;

public class ServerModel implements Serializable {

        private static final long serialVersionUID = -828322761336296999L;
        public String method;
        public String ip;
        public String url;
        public String des;
        public String upload;
        public Author author;

        /**
         * The author entry embeds Author's own multi-line text after "author=", with its fields at
         * the same one-tab indent as the outer ones; a null author prints "null".
         */
        @Override
        public String toString() {
            return "ServerModel{" +
                    "\n\tmethod='" + method + '\'' +
                    "\n\tip='" + ip + '\'' +
                    "\n\turl='" + url + '\'' +
                    "\n\tdes='" + des + '\'' +
                    "\n\tupload='" + upload + '\'' +
                    "\n\tauthor=" + author +
                    "\n}";
        }

        /**
         * Non-static inner class, so by Java rules each Author instance belongs to an enclosing
         * ServerModel and keeps a reference to it.
         */
        public class Author implements Serializable{

            private static final long serialVersionUID = 2701611773813762723L;
            public String name;
            public String fullname;
            public String github;
            public String address;
            public String qq;
            public String email;
            public String des;

            @Override
            public String toString() {
                return "Author{" +
                        "\n\tname='" + name + '\'' +
                        "\n\tfullname='" + fullname + '\'' +
                        "\n\tgithub='" + github + '\'' +
                        "\n\taddress='" + address + '\'' +
                        "\n\tqq='" + qq + '\'' +
                        "\n\temail='" + email + '\'' +
                        "\n\tdes='" + des + '\'' +
                        "\n}";
            }
        }

}
