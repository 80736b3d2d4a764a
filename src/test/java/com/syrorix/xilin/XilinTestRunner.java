package com.syrorix.xilin;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner with ObjectBox and the replacement servers left to the ordinary class
 * loader: ObjectBox's native library can be bound to one class loader per JVM only, and the
 * servers need no Android. After each test the IM library logs out as the app does: its
 * singletons outlive the test's application here, where a device would end the process.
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

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            Class<?> users = bootstrappedMethod.getDeclaringClass().getClassLoader()
                    .loadClass("com.syrorix.im.logic.LTUserManager");
            users.getMethod("logout").invoke(users.getMethod("get").invoke(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            super.afterTest(method, bootstrappedMethod);
        }
    }
}
