/*
 * Plot outcomes; plot result ints are compared with their ordinals, Fail 0 and Win 1.
 */
package com.gallezo.framework.DataAnalytics;

enum PlotResult {
    Fail,
    Win,
    Unknown,
}
