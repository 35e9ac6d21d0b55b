import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// =============================================================================
// TransitionScreen
// =============================================================================

/**
 * 场景切换过渡动画界面。
 * <p>
 * 用于在场景转换时显示过渡动画效果，可附带消息文字。
 * 支持两种模式：
 * <ul>
 *   <li><b>消息模式</b>：显示消息文字和标题，无目标场景时结束后退出</li>
 *   <li><b>加载模式</b>：执行滑动加载动画，完成后切换到目标 Screen</li>
 * </ul>
 * </p>
 * <p>
 * 动画原理：
 * 装载图标从屏幕右侧外部向左移动，
 * 通过 clip 裁剪实现进入/离开的裁切效果，
 * 中心区域固定显示图标，两侧扩散。
 * </p>
 */
final class TransitionScreen extends BaseScreen {

    /** 消息文字字体 */
    static final Font font;

    /** 装载条 Y 坐标 */
    int bannerY;

    /** 当前滑动位置（动画运行时递减） */
    int scrollX;

    /** 背景装载图标（动画条） */
    Image icon;

    /** 消息文字（null 表示纯加载模式） */
    String message;

    /** 当前是否正在执行滑动动画 */
    static boolean animating;

    /** 屏幕尺寸 */
    int screenWidth;
    int screenHeight;

    /** 装载条两端的 X 坐标 */
    int leftX;
    int rightX;

    /** 屏幕中心坐标 */
    int centerX;
    int centerY;

    /** 动画完成后切换到的目标场景 */
    Screen nextScreen;

    /** 图标中装载条以下部分的高度 */
    int travelHeight;

    static {
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    // ==================== 构造 ====================

    /**
     * 构造过渡动画屏幕。
     *
     * @param screen  动画完成后显示的目标场景
     * @param message 消息文字（null 表示纯加载模式）
     */
    public TransitionScreen(Screen screen, String message) {
        // screenWidth is still 0 during construction, so onShow sets the real start value.
        scrollX = screenWidth;
        try {
            icon = Image.createImage("/mf1.png");
        
        } catch (Exception ex) {
        }
        this.message = message;
        nextScreen = screen;
    }

    // ==================== 工具方法 ====================

    /**
     * 显示加载动画并跳转到目标场景。
     * <p>
     * 设置黑色背景，切换到 TransitionScreen（无消息文字），
     * 动画完成后跳转到目标场景。
     * </p>
     *
     * @param screen 动画完成后显示的目标场景
     */
    public static final void showLoading(Screen screen) {
        // animating is static and must be set before the new screen is shown, because paint reads
        // it to choose between the sliding and the static banner.
        animating = true;
        GameView.setBackColor(0x000000);
        GameCanvasScreen.instance.setScene(
                new TransitionScreen(screen, null));
    }

    /**
     * 显示消息文字。
     * <p>
     * 不执行滑动动画；因无目标场景，结束后退出。
     * </p>
     *
     * @param message 要显示的消息文字
     */
    public static final void showMessage(String message) {
        // With animating false, paint shows only the static banner and the message.
        animating = false;
        GameCanvasScreen.instance.setScene(
                new TransitionScreen(null, message));
    }

    // ==================== 生命周期 ====================

    /**
     * 初始化动画参数并运行动画。
     * <p>
     * <ol>
     *   <li>计算屏幕尺寸和中心坐标</li>
     *   <li>计算装载条两端坐标</li>
     *   <li>从右侧开始（scrollX = screenWidth），递减至 -centerX 以下</li>
     *   <li>停留 500ms</li>
     *   <li>如果目标场景存在则切换，否则退出</li>
     * </ol>
     * </p>
     */
    final void onShow() {
        // 屏幕尺寸
        screenWidth = GameCanvasScreen.instance.getWidth();
        screenHeight = GameCanvasScreen.instance.getHeight();
        centerX = screenWidth >> 1;
        centerY = screenHeight >> 1;

        // 装载条尺寸
        bannerY = centerY - 11;
        leftX = centerX - (icon.getWidth() >> 1);
        // rightX stops 10px short of the icon's right edge.
        rightX = (leftX + icon.getWidth()) - 10;
        // The height of the icon below its top 22px strip, which is revealed during the spread
        // phase.
        travelHeight = icon.getHeight() - 22;

        // 从右侧滑出
        scrollX = screenWidth;
        // Moves 6px per frame from screenWidth to below -centerX. On 128px that is 33 frames, from
        // 128 down to -70.
        while (scrollX >= -centerX) {
            GameCanvasScreen.instance.clearFrame(50, 0);
            scrollX -= 6;
        }

        // 停留半秒后切换到目标场景，无目标则退出
        GameCanvasScreen.instance.sleepMs(500L);
        // A null nextScreen means message mode, so the app exits after the pause.
        if (nextScreen != null) {
            GameCanvasScreen.instance.setScene(nextScreen);
        } else {
            GameCanvasScreen.instance.exit();
        }
        animating = false;
    }

    // ==================== 渲染 ====================

    /**
     * 渲染过渡动画帧。
     * <p>
     * 绘制流程：
     * <ol>
     *   <li>全屏黑色背景</li>
     *   <li>如果有消息文字：绘制消息与标题</li>
     *   <li>动画中：按 scrollX 绘制进入/扩散/退出阶段</li>
     *   <li>非动画：仅显示装载条</li>
     * </ol>
     * </p>
     *
     * @param g 离屏 Graphics
     */
    final void paint(Graphics g) {
        // 黑色背景
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight);

        // 消息模式：绘制消息文字板
        if (message != null) {
            g.setColor(0xFFFFFF);
            g.setFont(font);
            // On a 160px screen centerY>>2 is 20, so the message's bottom sits at y=140.
            g.drawString(message, centerX, screenHeight - (centerY >> 2),
                    Graphics.HCENTER | Graphics.BOTTOM);
            GameCanvasScreen.instance2.smallFontW.drawString(g,StringTable.getString(0x3D), centerX, 20, 1, 0, Graphics.HCENTER);

            if (scrollX == Integer.MIN_VALUE) {
                g.setClip(0, centerY >> 2, screenWidth, screenHeight - (centerY >> 2));
                g.drawImage(icon,
                        centerX,
                        (centerY >> 2) - (22 + travelHeight),
                        Graphics.HCENTER | Graphics.TOP);
            }
        }

        if (animating) {
            g.setClip(0, bannerY, screenWidth, 22);
            // Entering phase: the 24px piece drawn at scrollX moves left, while the centred icon
            // is revealed from scrollX+22 to rightX.
            if (scrollX >= leftX) {
                // 进入阶段 — 图标从右侧滑入
                g.clipRect(scrollX + 22, bannerY,
                        rightX - (scrollX + 22), 22);
                g.drawImage(icon,
                        centerX,
                        bannerY, Graphics.HCENTER | Graphics.TOP);
                g.setClip(0, bannerY, screenWidth, 22);
                g.clipRect(scrollX, bannerY, 24, 22);
                g.drawImage(icon, scrollX, bannerY,
                        Graphics.LEFT | Graphics.TOP);
            } else if (scrollX == Integer.MIN_VALUE) {
                // 全屏显示装载条
                g.drawImage(icon, centerX, bannerY,
                        Graphics.HCENTER | Graphics.TOP);
            } else if (leftX - scrollX < centerX) {
                // 扩展阶段 — 装载条两端扩散
                g.drawImage(icon, centerX, bannerY,
                        Graphics.HCENTER | Graphics.TOP);
                if (travelHeight == 0) {
                    // With no lower part, this pushes leftX - scrollX to at least centerX, so
                    // later frames take the final branch.
                    scrollX -= centerX;
                    return;
                }
                g.setColor(0xFFFFFF);
                // With d = leftX - scrollX, two 1px lines sit at centerX ± d; d=10 gives lines 20
                // apart inside a 21px-wide clip.
                g.setClip(centerX - (leftX - scrollX), bannerY + 22,
                        1 + ((leftX - scrollX) << 1), travelHeight);
                g.fillRect(centerX - (leftX - scrollX), bannerY + 22, 1,
                        travelHeight);
                g.fillRect(centerX + (leftX - scrollX), bannerY + 22, 1,
                        travelHeight);
                g.drawImage(icon, centerX, bannerY,
                        Graphics.HCENTER | Graphics.TOP);
            } else {
                // 结束阶段 — 显示完整图标
                g.setClip(0, bannerY, screenWidth, 22 + travelHeight);
                g.drawImage(icon, centerX, bannerY,
                        Graphics.HCENTER | Graphics.TOP);
            }
        } else {
            // 静止状态 — 仅显示装载条
            g.setClip(0, 0, screenWidth, screenHeight);
            g.drawImage(icon, centerX, bannerY,
                    Graphics.HCENTER | Graphics.TOP);
        }
    }
}
