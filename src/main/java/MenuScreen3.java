/*
 * Draws a numbered main menu on the shared offscreen graphics. paintItemsAt draws grey bars, each
 * with a digit, a dot and its title. paintSelected draws the chosen row as a black bar that grows
 * to 9 px before the panel image appears. onKey rewrites keypad and soft-key codes into the codes
 * navigate expects, plays the growing animation when the selection moves, and on a select switches
 * GameCanvasScreen to the scene for items 1 to 6. Item 6 and the back key both ask for
 * confirmation before showing a closing message.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// =============================================================================
// MenuScreen3
// =============================================================================

/**
 * 菜单界面 3。
 * <p>
 * 绘制带编号的菜单列表与底部左右按钮标签，
 * 处理按键映射，并按选中项切换到对应界面。
 * </p>
 */
final class MenuScreen3 extends BaseMenuScreen {

    /** 选中项展开高度（0~9） */
    int selectionHeight;

    /** 星号键映射码 */
    public int starKeyCode = Canvas.KEY_STAR;

    /** #键映射码 */
    public int hashKeyCode = Canvas.KEY_POUND;

    /** 替代键映射启用标志 */
    boolean altKeyMapping = false;

    /**
     * 构造菜单界面 3。
     * <p>
     * 初始化选项标题与各项 Y 坐标，
     * 初始化为 8 个选项的禁用状态数组。
     * </p>
     */
    MenuScreen3() {
        // Titles come from the shared menuItems. paintItemsAt indexes ys and itemDisabled with
        // every title index, so titles must be no longer than either array.
        titles = GameCanvasScreen.instance2.menuItems;
        // Rows sit 13 px apart starting at y=27; selected is 1-based, so paintSelected reads
        // itemY[selected - 1].
        itemY = new int[]{27, 40, 53, 66, 79,
                92, 105};
        itemDisabled = new boolean[8];
    }

    // ==================== 生命周期 ====================

    /**
     * 界面隐藏时在离屏画布上执行菜单项动画。
     */
    final void onHide() {
        // The animation draws into CardGameScreen's offscreen graphics rather than into a graphics
        // object passed in.
        animateItems(CardGameScreen.instance.canvasGraphics, true);
    }

    // ==================== 渲染 ====================

    /**
     * 渲染菜单项列表。
     * <p>
     * 禁用项显示为浅灰背景。
     * </p>
     *
     * @param g  离屏 Graphics
     * @param ys 各项目标 Y 坐标
     */
    final void paintItemsAt(Graphics g, int[] ys) {
        fillBackground(g);
        int direction = 0;
        for (int i = 0; i < titles.length; i++) {
            int y = ys[i];
            g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
            if (itemDisabled[i]) {
                g.setColor(0xCCCCCC);
            } else {
                g.setColor(0x999999);
            }
            // Each bar is 7 px tall across the full 128 px width, and disabled rows use the
            // lighter grey.
            g.fillRect(0, y, 128, 7);
            
            // Adding 48 turns i + 1 into its digit character, so row 0 shows '1'; char 46 is the
            // dot at x=18, and the title follows at x=22.
            GameCanvasScreen.instance2.bigFontW.drawChar(g, (char) (((i + 1)+ 48)), 11,
                    y + 1);
            GameCanvasScreen.instance2.bigFontW.drawChar(g, (char) 46, 18, y + 1);
            GameCanvasScreen.instance2.bigFontW.drawString(g, titles[i], 22, y + 1, 1);
        }
        // The backdrop is drawn over the rows, and the clip is then reset so the two labels can
        // draw anywhere.
        drawBackdrop(g);
        g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
        
        // 底部按钮：退出 / 继续
        g.drawImage(CardGameScreen.instance.exitLabelImage, 1, GameView.screenHeight - 9,
                Graphics.LEFT | Graphics.BOTTOM);
        // Both labels sit 9 px above the bottom edge, exit on the left and start on the right.
        g.drawImage(CardGameScreen.instance.startLabelImage, GameView.screenWidth - 2, GameView.screenHeight - 9,
                Graphics.RIGHT | Graphics.BOTTOM);
    }

    /**
     * 渲染选中项高亮区域。
     * <p>
     * 展开动画：高度逐步增至 9px，满高时绘制面板图片。
     * </p>
     *
     * @param g 离屏 Graphics
     */
    final void paintSelected(Graphics g) {
        g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
        int y = itemY[selected - 1];

        // 选中项高亮背景（展开动画）
        g.setColor(0x000000);
        // The bar's bottom stays at y + 8 while its top rises: for row 1 (y=27), height 3 fills
        // y=32..34 and height 9 fills y=26..34.
        g.fillRect(0, y - 1 + 9 - selectionHeight, 128, selectionHeight);

        // The panel appears only once the bar is fully grown, placed at y - 8.
        if (selectionHeight == 9) {
            g.drawImage(CardGameScreen.instance.panelImage, 0, y - 8, Graphics.LEFT | Graphics.TOP);
        }
        
        // selected is already 1-based, so it is used without the + 1 that paintItemsAt adds.
        GameCanvasScreen.instance2.bigFontW.drawChar(g, (char) (((selected ) + 48)), 11,
                y + 1);
        GameCanvasScreen.instance2.bigFontW.drawChar(g, (char) 46, 18, y + 1);
        GameCanvasScreen.instance2.bigFontW.drawString(g, titles[selected - 1], 22, y + 1, 1);
    }

    // ==================== 逻辑 ====================

    /**
     * 初始化选中项展开动画高度为满值。
     *
     */
    final void onEnter() {
        // Forces full height on each entry, so a half-finished expansion is shown fully open
        // afterwards.
        selectionHeight = 9;
    }

    /**
     * 处理按键输入。
     * <p>
     * 按键映射：
     * <ul>
     *   <li>数字键 2/4/6/8/5：映射为方向与确认键码</li>
     *   <li>左右软键：映射为星号键与#键码</li>
     *   <li>替代映射键：可选的额外按键映射</li>
     * </ul>
     * 选中操作后执行对应菜单切换或功能。
     * </p>
     *
     * @param key 原始按键码
     */
    final void onKey(int key) {
        System.out.println("key pressed Here = "+ key);
        // 按键映射
        if (key == Canvas.KEY_NUM4) {
            // The digit keys 4, 6, 2, 8 and 5 are rewritten to the direction and confirm codes that
            // navigate receives.
            key = -61;
        }
        if (key == Canvas.KEY_NUM6) {
            key = -62;
        }
        if (key == Canvas.KEY_NUM2) {
            key = -59;
        }
        if (key == Canvas.KEY_NUM8) {
            key = -60;
        }
        if (key == Canvas.KEY_NUM5) {
            key = -26;
        }
        // The soft keys -6 and -7 become starKeyCode and hashKeyCode, which hold the star and
        // pound codes unless changed.
        if (key == (-6)) {
            key = starKeyCode;
        }
        if (key == (-7)) {
            key = hashKeyCode;
        }
        // With this on, both -23 and the star code confirm. Because -6 became starKeyCode just
        // above, the left soft key also confirms while starKeyCode is still KEY_STAR.
        if (altKeyMapping) {
            if (key == (-23)) {
                key = -26;
            }
            if (key == Canvas.KEY_STAR) {
                key = -26;
            }
        }
        // Compared with selected after navigate to detect a move.
        int oldSelected = selected;
        System.out.println("Sending into preKeyPressed" + key);
         {
            navigate(key);
        }

        // 选项切换时播放 9 帧展开动画
        if (oldSelected != selected) {
            // The bar grows from 0 to 9 one pixel per step, with limitFrame(60) between steps, so
            // this call blocks until the animation ends.
            selectionHeight = 0;
            for (int i = 0; i < 9 ; i++) {
                selectionHeight++;
                GameCanvasScreen.instance.limitFrame(60);
            }
        }

        // 选中后动作分发
        if (selectPressed) {
            // Reset to full height so a select never leaves a partly grown bar.
            selectionHeight = 9;
            switch (selected) {
                case 1:
                    // 游戏菜单
                    GameCanvasScreen.instance.setScene(
                            GameCanvasScreen.instance2.gameMenu);
                    break;
                case 2:
                    // 菜单页 2
                    GameCanvasScreen.instance.setScene(
                            GameCanvasScreen.instance2.menuScreen2);
                    break;
                case 3:
                    // 选项设置
                    GameCanvasScreen.instance.setScene(
                            GameCanvasScreen.instance2.optionScreen);
                    break;
                // Item 4 shows its own menu title over string 0x36 in the message screen.
                case 4:
                    // 消息页（第 4 项标题）
                    GameCanvasScreen.instance2.messageScreen.init(
                            GameCanvasScreen.instance2.menuItems[3],
                                StringTable.getString(0x36));
                    GameCanvasScreen.instance.setScene(
                            GameCanvasScreen.instance2.messageScreen);
                    break;
                case 5:
                    // 消息页（含版本号）
                    GameCanvasScreen.instance2.messageScreen.init(
                            GameCanvasScreen.instance2.menuItems[4],
                                     StringTable.getString(0x37) +
                                     StringTable.getString(0x38) +
                                     GameCanvasScreen.instance2.caption +
                                     StringTable.getString(0x39));

                    GameCanvasScreen.instance.setScene(
                            GameCanvasScreen.instance2.messageScreen);
                    break;
                case 6:
                    // 退出确认
                    if (Dialog.instance.showTallDialog(
                    		StringTable.getString(0x3A),
                    		StringTable.getString(0),
                    		StringTable.getString(0x3B), -1L)) {
                        TransitionScreen.showMessage(
                        		StringTable.getString(0x3C));
                    }
                    break;
                default:
                    break;
            }
            // Returning here stops the back-key check below from also running for the same key.
            return;
        }



        // 后退键：退出确认
        if (GameCanvasScreen.instance2.isBackKey(key)) {
            // Asks the same confirmation as item 6.
            if (Dialog.instance.showTallDialog(
                    StringTable.getString(0x3A),
                    StringTable.getString(0),
                    StringTable.getString(0x3B), -1L)) {
                TransitionScreen.showMessage(
                		StringTable.getString(0x3C));
            }
        }
    }
}
