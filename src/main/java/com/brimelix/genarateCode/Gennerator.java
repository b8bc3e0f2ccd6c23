/*
 * Contract shared by every generator, so Main can run them from one list.
 */
package com.brimelix.genarateCode;

public interface Gennerator {
    public void gennerateCode() throws Exception;
}
