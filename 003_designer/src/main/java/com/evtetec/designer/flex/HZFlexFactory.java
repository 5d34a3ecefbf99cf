/*
 * BlazeDS factory that wraps each configured destination in an HZFlexFactoryInstance and answers
 * lookups by delegating to that instance's own lookup.
 */
package com.evtetec.designer.flex;

import flex.messaging.FactoryInstance;
import flex.messaging.FlexFactory;
import flex.messaging.config.ConfigMap;

/**
 * BlazeDS 工厂：远程服务对象由 HZFlexFactoryInstance 创建并缓存
 */
public class HZFlexFactory implements FlexFactory {

  public void initialize(String id, ConfigMap configMap) {
  }

  public FactoryInstance createFactoryInstance(String id, ConfigMap properties) {
    HZFlexFactoryInstance instance = new HZFlexFactoryInstance(this, id, properties);
    // When the configuration gives no source property, the destination id is used as the source.
    instance.setSource(properties.getPropertyAsString(SOURCE, instance.getId()));
    return instance;
  }

  public Object lookup(FactoryInstance instanceInfo) {
    return instanceInfo.lookup();
  }
}
