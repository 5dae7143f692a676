package com.alibaba.alibclinkpartner.manager.config;

/**
 * 配置管理，ALPPartnerContext持有
 */
public class ALPConfigManager {
}
