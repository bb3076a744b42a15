/*
 * Maps a name to one of four levels, each carrying a fixed integer code that b() returns.
 */
package com.google.firebase.q;

public interface f {

    public enum a_2 {
        NONE(0),
        SDK(1),
        GLOBAL(2),
        /**
         * COMBINED's code 3 equals SDK's 1 plus GLOBAL's 2.
         */
        COMBINED(3);
        
        private final int code;

        a_2(int code) {
            this.code = code;
        }

        public int b() {
            return this.code;
        }
    }

    a_2 a(String str);
}
