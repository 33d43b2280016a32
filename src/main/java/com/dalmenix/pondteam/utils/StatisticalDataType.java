package com.dalmenix.pondteam.utils;

/** Which history a statistics screen shows. */
public enum StatisticalDataType {
    STATISTICAL_DATA_TYPE_TEMPERATURE
}
