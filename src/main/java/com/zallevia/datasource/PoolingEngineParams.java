/*
 * Plain field holder that PoolingEngine reads; times are in seconds.
 */
package com.zallevia.datasource;

public class PoolingEngineParams {

    public int nInitialPoolSize, nMaxIdleTime, nMaxPoolSize, nMinPoolSize, nPropertyCycle;
    public String user, password, connectionVerifyTable;
}
