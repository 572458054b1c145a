// Stand-in for ShowCaseView's Gravity: where the guide's message box sits.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum Gravity {
    auto, center
}
