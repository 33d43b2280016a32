/*
 * Bundles a setup PIN code, timeout, space ID, discovery result and gateway ID into a read-only
 * object. The constructor is private, so instances come only from PASEParametersBuilder.build(),
 * which writes the builder's current fields into a fresh object. No setters exist afterwards.
 */
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

public class PASEParameters implements Serializable {

    private long setupPinCode;

    private long timeout;

    private long spaceId;

    private DiscoveryResult discoveryResult;


    /**
     * 指定添加到指定网关 （网络）ID
     */
    private String gwId;


    public DiscoveryResult getDiscoveryResult() {
        return discoveryResult;
    }

    public String getGwId() {
        return gwId;
    }

    public long getSetupPinCode() {
        return setupPinCode;
    }

    public long getSpaceId() {
        return spaceId;
    }

    public long getTimeout() {
        return timeout;
    }

    private PASEParameters() {
    }

    public static final class PASEParametersBuilder {

        private long setupPinCode;

        /**
         * No default, so an unset timeout builds as 0, as do an unset PIN code and space ID.
         */
        private long timeout;

        private long spaceId;

        private DiscoveryResult discoveryResult;

        private String gwId;


        /**
         * Each call makes a new instance, so one builder can produce several objects; the
         * discovery result reference is shared among them.
         */
        public PASEParameters build() {
            PASEParameters parameters = new PASEParameters();
            parameters.setupPinCode = setupPinCode;
            parameters.timeout = timeout;
            parameters.spaceId = spaceId;
            parameters.discoveryResult = discoveryResult;
            parameters.gwId = gwId;

            return parameters;
        }

        public PASEParametersBuilder discoveryResult(DiscoveryResult val) {
            discoveryResult = val;
            return this;
        }

        public PASEParametersBuilder gwId(String val) {
            gwId = val;
            return this;
        }

        public PASEParametersBuilder setupPinCode(long val) {
            setupPinCode = val;
            return this;
        }

        public PASEParametersBuilder spaceId(long val) {
            spaceId = val;
            return this;
        }

        public PASEParametersBuilder timeout(long val) {
            timeout = val;
            return this;
        }

    }
}
