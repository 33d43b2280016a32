/*
 * Holds descriptive attributes of one device: vendor and product names and IDs, labels, location,
 * hardware and software versions, product URL, serial number and unique ID. It is a plain mutable
 * bean. Each setter stores its value as given and each getter returns it, with no validation or
 * derived values.
 */
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java computes one from the class structure, so changing the
 * fields makes previously serialized instances unreadable.
 */
public class ThingMatterAttributeBasicInfo implements Serializable {
    private String vendorName;

    /**
     * vendorId is an int while productId is a long; unset numeric fields read 0 and unset strings
     * read null.
     */
    private int vendorId;

    private String productName;

    private long productId;

    private String nodeLabel;

    private String location;

    /**
     * The numeric version and hardwareVersionString are separate fields set by separate setters.
     * Nothing keeps them in step, so one can be set while the other stays 0 or null.
     */
    private long hardwareVersion;

    private String hardwareVersionString;

    /**
     * Same pairing as the hardware version: softwareVersion and softwareVersionString are
     * independent of each other.
     */
    private long softwareVersion;

    private String softwareVersionString;

    private String productURL;

    private String productLabel;

    private String serialNumber;

    private String uniqueId;

    /**
     * Prints all fourteen fields in declaration order, quoting the strings, so a null string
     * appears as 'null'.
     */
    @Override
    public String toString() {
        return "ThingMatterAttributeBasicInfo{" +
                "vendorName='" + vendorName + '\'' +
                ", vendorId=" + vendorId +
                ", productName='" + productName + '\'' +
                ", productId=" + productId +
                ", nodeLabel='" + nodeLabel + '\'' +
                ", location='" + location + '\'' +
                ", hardwareVersion=" + hardwareVersion +
                ", hardwareVersionString='" + hardwareVersionString + '\'' +
                ", softwareVersion=" + softwareVersion +
                ", softwareVersionString='" + softwareVersionString + '\'' +
                ", productURL='" + productURL + '\'' +
                ", productLabel='" + productLabel + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", uniqueId='" + uniqueId + '\'' +
                '}';
    }

    public long getHardwareVersion() {
        return hardwareVersion;
    }

    public String getHardwareVersionString() {
        return hardwareVersionString;
    }

    public String getLocation() {
        return location;
    }

    public String getNodeLabel() {
        return nodeLabel;
    }

    public long getProductId() {
        return productId;
    }

    public String getProductLabel() {
        return productLabel;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductURL() {
        return productURL;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public long getSoftwareVersion() {
        return softwareVersion;
    }

    public String getSoftwareVersionString() {
        return softwareVersionString;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * Returns the int stored by setVendorId, or 0 if it was never called.
     */
    public int getVendorId() {
        return vendorId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setHardwareVersion(long hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public void setHardwareVersionString(String hardwareVersionString) {
        this.hardwareVersionString = hardwareVersionString;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNodeLabel(String nodeLabel) {
        this.nodeLabel = nodeLabel;
    }

    /**
     * Accepts any long, including negative values; no range check is made.
     */
    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setProductLabel(String productLabel) {
        this.productLabel = productLabel;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductURL(String productURL) {
        this.productURL = productURL;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSoftwareVersion(long softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public void setSoftwareVersionString(String softwareVersionString) {
        this.softwareVersionString = softwareVersionString;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }
}
