/*
 * Carries one module as a plain Object; readers cast it themselves.
 */
package com.galrero.commutils.platModule;

/**
 * The holder that PbPlatMainController.queryModule fills with a module.
 */
public class PbModuleObject {
    public Object mModuleObj;
}
