// Stand-in for Pangle/CSJ TemplateSource (the ad renderer's template provider): superclass of AdTemplates.
package com.bytedance.sdk.openadsdk.core.ugeno.template;

import com.bytedance.sdk.openadsdk.core.model.RenderContext;

public abstract class TemplateSource {

    protected abstract String getTemplate(RenderContext context, int type, int templateId);
}
