/*
 * Builds a tree of ModuleConfig objects from module XML files on the classpath. downParse opens a
 * resource and feeds it to a Reader. Each element's attributes become a FineModuleConfig, and
 * child elements are read by nested Readers and linked as subs with parent pointers. An element
 * with a non-blank ref is replaced by the result of parsing the referenced file through downParse
 * again. One circle checker serves every downParse on a factory, including those triggered by
 * refs, and a filter can reject configs, which drops them and their children from the tree.
 */
package com.fr.module.engine.build.config;

import com.fr.log.FineLoggerFactory;
import com.fr.module.ModuleAttribute;
import com.fr.module.engine.build.CircleChecker;
import com.fr.stable.Filter;
import com.fr.stable.Filters;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLTools;
import com.fr.stable.xml.XMLableReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class ModuleConfigFactory implements ConfigFactory {
    /**
     * Accepts every config; create also falls back to it when given a null filter.
     */
    private static final Filter<ModuleConfig> DEFAULT_FILTER = new Filter<ModuleConfig>() {
        @Override
        public boolean accept(ModuleConfig config) {
            return true;
        }
    };
    private final Filter<ModuleConfig> filter;
    private final CircleChecker circleChecker = new CircleChecker();

    public static ModuleConfigFactory create() {
        return create(DEFAULT_FILTER);
    }

    public static ModuleConfigFactory create(Filter<ModuleConfig> filter) {
        if (filter == null) {
            filter = DEFAULT_FILTER;
        }
        return new ModuleConfigFactory(filter);
    }

    private ModuleConfigFactory(Filter<ModuleConfig> filter) {
        assert filter != null;
        this.filter = filter;
    }

    @Override
    public ModuleConfig downParse(String path) {
        // Checked before the file is opened, so a path that the checker reports as closing a cycle
        // fails with a RuntimeException rather than being parsed again.
        checkCircle(path);
        InputStream stream = getClass().getResourceAsStream(path);
        // A missing resource is logged and yields null rather than an exception.
        if (stream == null) {
            FineLoggerFactory.getLogger().info("Module config file not found at " + path);
            return null;
        }
        Reader reader = new Reader(path, true);
        try {
            XMLTools.readInputStreamXML(reader, stream);
        } catch (Exception e) {
            // Parse failures are wrapped in an unchecked exception; the finally block still closes
            // the stream.
            throw new RuntimeException(e);
        } finally {
            try {
                stream.close();
            } catch (IOException ignore) {

            }
        }
        return reader.get();
    }

    private void checkCircle(String configPath) {
        if (circleChecker.checkCircle(configPath)) {
            throw new RuntimeException("Circle found when parsing modules." +
                    "Parsed: " + circleChecker.toString() + ". " + "Parsing : " + configPath);
        }
    }

    private class Reader implements XMLReadable {
        private final String belonging;     //在图中传递
        private final boolean isRoot;     //在图中传递
        private ModuleConfig config;
        /**
         * Cleared when the filter rejects this element; get then returns null and readSub skips
         * every child element.
         */
        private boolean accept = true;

        private Reader(String belonging, boolean isRoot) {
            this.belonging = belonging;
            this.isRoot = isRoot;
        }

        @Override
        public void readXML(XMLableReader reader) {
            // readParent must see this element's attributes before any child arrives, since
            // readSub checks accept and downLink attaches children under config.
            if (reader.isAttr()) {
                readParent(reader);
            } else if (reader.isChildNode()) {
                readSub(reader);
            }
        }

        private void readSub(XMLableReader reader) {
            //只有当前配置可用时才向下遍历
            if (!accept) {
                return;
            }
            // Child readers keep the current file path as belonging but are never marked as root.
            Reader subReader = new Reader(belonging, false);
            reader.readXMLObject(subReader);
            ModuleConfig config = subReader.get();
            if (config != null) {
                downLink(config);
            }
        }

        private void downLink(ModuleConfig config) {
            this.config.addSub(config);
            config.setParent(this.config);
        }

        private void readParent(XMLableReader reader) {
            String name = reader.getTagName();
            Map<String, String> attributes = ModuleAttribute.convert(reader.getAttrs());
            config = new FineModuleConfig(name, attributes, belonging, isRoot);
            //如果有ref, 触发代理
            if (StringUtils.isNotBlank(config.getRef())) {
                // The referenced file is parsed as a root with its own path as belonging, and its
                // own Reader applies the filter, so accept stays true here.
                config = downParse(config.getRef());
            } else {
                accept = Filters.accept(filter, config);
            }
        }

        public ModuleConfig get() {
            if (accept) {
                return config;
            }
            return null;
        }
    }
}
