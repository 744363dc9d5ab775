package com.cyvovik.jiangganappcore.ui.service.model;

/**
 * Holds no fields or methods, so its instances carry no state.
 */
public class ServiceModel {
}
