package standin;

import com.atlassian.sal.api.ApplicationProperties;

import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.context.support.GenericApplicationContext;

/**
 * Stand-in for the host's plug-in system, not the host itself: a host Spring context that offers
 * ApplicationProperties as a service, and the plug-in's own context, from its META-INF/spring/*.xml,
 * as that context's child.
 */
public final class ConfluenceHost {
    private ConfluenceHost() {
    }

    /**
     * Starts the plug-in as the host would on the given build.
     *
     * @param buildNumber the build number that ApplicationProperties reports
     * @return the plug-in's started Spring context
     */
    public static ConfigurableApplicationContext start(final String buildNumber) {
        final ApplicationProperties applicationProperties = () -> buildNumber;
        final GenericApplicationContext host = new GenericApplicationContext();
        host.registerBean(ApplicationProperties.class, () -> applicationProperties);
        host.refresh();
        return new ClassPathXmlApplicationContext(new String[] {"classpath*:META-INF/spring/*.xml"}, host);
    }

    /**
     * Starts the plug-in on the build number given as the only argument, and prints the class of
     * each of its delegating beans.
     */
    public static void main(final String[] args) {
        try (ConfigurableApplicationContext plugin = start(args[0])) {
            for (String bean : new String[] {"versionAdapter", "velocityDelegator", "stringResourceLoaderInstaller", "pluginPortal"}) {
                System.out.println(bean + ": " + plugin.getBean(bean).getClass().getName());
            }
        }
    }
}
