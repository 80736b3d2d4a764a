/*
 * Parses the login result into four collections: socket addresses from sgs/sg, module ids from
 * modules, per-service parameter maps from services, and id/value pairs from parameters. parseData
 * walks the login element in that order and returns at the first missing modules or services
 * section. A reply without modules therefore also yields no services or parameters. isErrorReturn
 * always reports false for this packet.
 */
package com.syrorix.im.net.protocal;

import com.syrorix.im.net.LTResponsePacket;
import com.syrorix.im.net.LTSocketClientAddress;
import com.syrorix.im.util.LTCheckUtils;
import com.syrorix.im.util.LTLogUtil;
import com.syrorix.im.util.LTStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;

/**
 * <message type="result" module="base" seq="10">
 * <login>
 * <sgs>
 * <sg id="localhost/192.168.111.51:61001">
 * <clip key="" ip="127.0.0.1" port="61001" resource="66403"/>
 * </sg>
 * </sgs>
 * <modules>
 * <module id="daemon" version="001"/>
 * </modules>
 * <services>
 * <service id="MID_FILE">
 * <parameter>
 * <clip key="" ip="192.168.111.51" port="40001"/>
 * <appparameters/>
 * </parameter>
 * </service>
 * </services>
 * </login>
 * </message>
 */
public class LTLoginResponse extends LTResponsePacket {
    private final static String TAG = "LTLoginResponse";
    /**
     * All four collections are replaced by fresh empty ones at the start of parseData, so the
     * getters return empty collections, not leftovers, after a parse that finds no login element.
     */
    private HashMap<String, String> mapParam;
    private HashMap<String, String> mapModule;
    private HashMap<String, HashMap<String, HashMap<String, String>>> mapService;
    private List<LTSocketClientAddress> addresses;

    public LTLoginResponse(Element element) {
        super(element);
    }

    @Override
    public boolean isErrorReturn() {
        return false;
    }

    @Override
    public void parseData() {
        mapParam = new HashMap<>();
        mapModule = new HashMap<>();
        mapService = new HashMap<>();
        addresses = new ArrayList<>();
        // An element without children gives a null login element, which the null check reports.
        Element loginEle = mElement.elements().isEmpty() ? null : (Element) mElement.elements().get(0);
        if (loginEle == null) {
            LTLogUtil.i(TAG, "parseData, login element is null");
            return;
        }
        // Only a first child named login is parsed; any other name leaves all four collections
        // empty.
        if (!"login".equals(loginEle.getName())) {
            LTLogUtil.i(TAG, "parseData, login 节点名错误");
            return;
        }

        // parsePsgs's boolean result is ignored, so a malformed sg entry does not stop modules,
        // services or parameters from being read.
        parsePsgs(loginEle);

        Element modulesEle = loginEle.element("modules");
        if (modulesEle == null) {
            LTLogUtil.i(TAG, "parseData, login 下不存在modules节点");
            return;
        }
        Iterator<Element> modules = modulesEle.elementIterator("module");
        while (modules.hasNext()) {
            Element module = modules.next();
            if (module == null) continue;
            String id = module.attributeValue("id");
            if (id == null) continue;
            // Each module id is stored as both key and value, so getModules acts as a set and
            // repeated ids collapse into one entry.
            addModule(id);
        }

        Element servicesEle = loginEle.element("services");
        if (servicesEle == null) {
            LTLogUtil.i(TAG, "parseData, services == null");
            return;
        }
        Iterator<Element> services = servicesEle.elementIterator("service");
        while (services.hasNext()) {
            Element service = services.next();
            String serviceId = service.attributeValue("id");
            if (serviceId == null) continue;
            Element parameterEle = service.element("parameter");
            if (parameterEle == null) continue;
            HashMap<String, HashMap<String, String>> map = new HashMap<>();
            // Every child of parameter becomes one entry keyed by its tag name; two children with
            // the same tag keep only the later one.
            Iterator<Element> iterator = parameterEle.elementIterator();
            while (iterator.hasNext()) {
                Element next = iterator.next();
                String tagName = next.getName();

                HashMap<String, String> attrMap = new HashMap<>();
                List list = next.attributes();
                if (!LTCheckUtils.isEmpty(list)) {
                    for (int i = 0; i < list.size(); ++i) {
                        Object o = list.get(i);
                        if (o instanceof Attribute) {
                            Attribute attr = (Attribute) o;
                            attrMap.put(attr.getName(), attr.getValue());
                        }
                    }
                }

                // Without child elements the element's own text is stored under its tag name
                List<Element> children = next.elements();
                if (LTCheckUtils.isEmpty(children)) {
                    String tvalue = next.getText();
                    if (!LTStringUtils.isEmpty(tvalue)) {
                        attrMap.put(tagName, tvalue);
                    }

                } else {
                    // Each non-empty child text shares the map with the attributes, so a child
                    // named like an attribute overwrites that attribute's value.
                    for (Element child : children) {
                        String tvalue = child.getText();
                        if (!LTStringUtils.isEmpty(tvalue)) {
                            attrMap.put(child.getName(), tvalue);
                        }
                    }
                }

                map.put(tagName, attrMap);
            }

            mapService.put(serviceId, map);
        }

        // parameters is optional and read last; its absence ends parsing without a log line.
        Element parametersEle = loginEle.element("parameters");
        if (parametersEle == null) {
            return;
        }

        Iterator<Element> parameters = parametersEle.elementIterator("parameter");
        while (parameters.hasNext()) {
            Element param = parameters.next();
            if (param == null) continue;
            String id = param.attributeValue("id");
            String value = param.attributeValue("value");
            // Entries missing id or value are skipped, and a later entry with the same id replaces
            // an earlier one.
            if (id == null || value == null) continue;
            addParam(id, value);
        }
    }

    private boolean parsePsgs(Element loginEle) {
        Element sgsEle = loginEle.element("sgs");
        if (sgsEle == null) {
            return false;
        }

        Iterator<Element> sgs = sgsEle.elementIterator("sg");
        while (sgs.hasNext()) {
            Element sg = sgs.next();
            String id = sg.attributeValue("id");
            if (id == null) {
                continue;
            }

            String[] psgList = id.split("/");
            if (psgList.length < 2) {
                return false;
            }

            LTSocketClientAddress addr = new LTSocketClientAddress();
            String outNet = psgList[0];
            LTLogUtil.d(TAG, "外网：" + outNet);
            String[] outNetArr = outNet.split(":");
            if (outNetArr.length < 2) {
                LTLogUtil.d(TAG, "psg 外网属性不全");
                return false;
            }
            LTLogUtil.d(TAG, "外网地址：" + outNetArr[0]);
            LTLogUtil.d(TAG, "外网端口：" + outNetArr[1]);

            addr.setRemoteIP(outNetArr[0]);
            // The port stays a string; with extra colons only the first two pieces are used.
            addr.setRemotePort(outNetArr[1]);
            // Any main attribute, even an empty one, marks the address as main, since only its
            // presence is checked.
            String main = sg.attributeValue("main");
            if (null != main) {
                addr.setMain(true);
            }
            addresses.add(addr);
        }

        return true;
    }

    private void addParam(String id, String value) {
        mapParam.put(id, value);
    }

    public HashMap<String, String> getPamams() {
        return mapParam;
    }

    private void addModule(String value) {
        this.mapModule.put(value, value);
    }

    public HashMap<String, String> getModules() {
        return mapModule;
    }

    public HashMap<String, HashMap<String, HashMap<String, String>>> getMapService() {
        return mapService;
    }

    public List<LTSocketClientAddress> getAddresses() {
        return addresses;
    }
}
