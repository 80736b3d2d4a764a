package com.syrorix.xilin;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner with ObjectBox and the replacement servers left to the ordinary class
 * loader: ObjectBox's native library can be bound to one class loader per JVM only, and the
 * servers need no Android.
 */
public class XilinTestRunner extends RobolectricTestRunner {

    public XilinTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("io.objectbox")
                .doNotAcquirePackage("replacement.")
                .build();
    }
}
