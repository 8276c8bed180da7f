// Stand-in for Pangle/CSJ RenderContext (the ad renderer's context): type only, no member is used.
package com.bytedance.sdk.openadsdk.core.model;

public class RenderContext {
}
