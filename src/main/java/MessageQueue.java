// =============================================================================
// MessageQueue
// =============================================================================

/**
 * 游戏通信事件队列。
 * <p>
 * 为游戏提供基于事件的消息队列，支持通道管理和事件发送。
 * 使用的类：
 * <ul>
 *   <li>{@link GamePacket} — 单个事件的数据容器</li>
 *   <li>{@link PokerHand} — 单个玩家通道</li>
 * </ul>
 * </p>
 * <p>
 * 事件类型：40（数据）、42（状态）、43（数值）。
 * </p>
 */
final class MessageQueue {

    // ─── 核心字段 ────────────────────────────────────────────
    /** 事件槽数组 */
    GamePacket[] messages;

    /** 当前队列中的消息数 */
    int messageCount;

    /** 队列活跃标志 */
    boolean active = false;

    // ─── 静态通道数组 ─────────────────────────────────────────
    // 玩家通道（6 个）
    static PokerHand[] channels;

    /** 构造消息队列，初始化 40 个事件槽 */
    MessageQueue() {
        // At most 40 events fit between resets; a 41st enqueue would index past the array.
        messages = new GamePacket[40];
        for (int i = 0; i < 40; i++) {
            messages[i] = new GamePacket();
        }
        messageCount = 0;
    }

    final void flushChannels() {
        // Expects channels to hold at least six entries. The array is static and filled outside
        // this class.
        for (int i = 0; i < 6; i++) {
            channels[i].reset();
        }
    }

    /**
     * 向队列追加一条新消息。
     * <p>
     * 流程：
     * <ol>
     *   <li>加锁 messages 数组</li>
     *   <li>调用 set() 写入事件数据</li>
     *   <li>递增 messageCount</li>
     *   <li>通知视图处理</li>
     * </ol>
     * </p>
     *
     * @param type 事件类型
     */
    final void enqueue(int type, int relayType, int actionCode, char[] payload) {
        synchronized (messages) {
            // Slots are reused objects, and init overwrites the one at messageCount. The lock makes
            // claiming and writing a slot a single step for enqueue callers.
            messages[messageCount++].init(type, relayType, actionCode, payload);
            GameCanvasScreen.instance.wakeUp(1);
        }
    }

    /**
     * 重置队列：设置 messageCount = 0。
     */
    final void reset() {
        messageCount = 0;
    }

    /**
     * 冲洗通道 + 重置队列。
     * <p>
     * 调用 flushChannels + reset，
     * 清除所有通道缓冲和消息数。
     * </p>
     */
    final void flushAndReset() {
        flushChannels();
        reset();
    }

    /**
     * 启动消息队列系统。
     * <p>
     * 如果尚未活跃，执行：
     * <ol>
     *   <li>设置 active = true</li>
     *   <li>flushAndReset</li>
     *   <li>随机指定当前玩家（0~5）</li>
     * </ol>
     * </p>
     */
    final void start() {
        // The active flag makes repeated start calls no-ops, and stop mirrors it.
        if (!active) {
            active = true;
            flushAndReset();
            // % on a negative int gives -5..5, and abs maps that to 0..5.
            CardGameScreen.instance.dealer = Math.abs(
                    CardGameScreen.instance.random.nextInt() % 6);
        }
    }

    /**
     * 停止消息队列系统。
     * <p>
     * 如果已活跃，执行：
     * <ol>
     *   <li>设置 active = false</li>
     *   <li>flushAndReset（清除所有数据）</li>
     *   <li>切换到游戏菜单</li>
     * </ol>
     * </p>
     */
    final void stop() {
        if (active) {
            active = false;
            flushAndReset();
            GameCanvasScreen.instance
                    .setScene(GameCanvasScreen.instance2.gameMenu);
        }
    }

    // ─── 发送方法 ──────────────────────────────────────

    /**
     * 发送数据事件（类型 40）。
     *
     * @param data    事件数据
     * @param encoded 未使用
     */
    final void sendData(char[] data, boolean encoded) {
        enqueue(40, 0, 0, data);
    }

    /**
     * 发送状态事件（类型 42）。
     * <p>
     * 流程：
     * <ol>
     *   <li>advanceTurn()</li>
     *   <li>从 payload[3] 起依次写入各通道：
     *     <ul>
     *       <li>通道代码</li>
     *       <li>对于未出局通道：还包含座位号、余额和名称</li>
     *     </ul>
     *   </li>
     *   <li>加入 enqueue 队列（事件类型 42）</li>
     * </ol>
     * </p>
     *
     * @param player 随事件发送的参数
     */
    final void sendStatus(int player) {
        CardGameScreen.instance.advanceTurn();

        char[] payload = new char[200];
        // Indices 0..2 are left unwritten here, as in sendValue.
        int pos = 3;

        for (int i = 0; i < 6; i++) {
            payload[pos++] = channels[i].state;
            if (!channels[i].isIdle()) {
                // Adding 33 maps 0 to '!'; the name length below is encoded the same way.
                payload[pos++] = (char) (channels[i].sex + 33);
                // The balance takes 8 chars, and pos advances by the count unpackChars returns.
                pos += StorageUtil.unpackChars(payload, pos,
                        channels[i].money, 8);
                char[] nameChars =
                        channels[i].name.toCharArray();
                payload[pos++] = (char) (nameChars.length + 33);
                pos += StorageUtil.copyChars(payload, pos,
                        nameChars, 0, nameChars.length);
            }
        }

        enqueue(42, CardGameScreen.instance.dealer, player,
                payload);
    }

    /**
     * 发送数值事件（类型 43）。
     *
     * @param type  事件参数
     * @param value 数值
     */
    final void sendValue(int type, long value) {
        // 11 = 3 leading chars plus 8 chars for the value, written from index 3.
        char[] payload = new char[11];
        StorageUtil.unpackChars(payload, 3, value, 8);
        enqueue(43, type, 0, payload);
    }

    final void shutdown() {
        stop();
    }
}
