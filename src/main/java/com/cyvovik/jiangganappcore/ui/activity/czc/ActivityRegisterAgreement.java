/*
 * Displays a fixed, thirteen-part service agreement as plain text and makes moving on to the user
 * registration screen depend on a checkbox. onCreate inflates the layout. initView then binds
 * thirteen text views plus the checkbox and button, and copies each text field into its view.
 * Last, jumpNextPage attaches the click handler. The handler reads the checkbox only when the
 * button is pressed, so the user may tick or untick it freely while reading; accepting starts
 * ActivityRegistUser and closes this screen, otherwise a short toast asks for agreement and
 * nothing else changes.
 */
package com.cyvovik.jiangganappcore.ui.activity.czc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.views.ButtonRectangle;
import com.cyvovik.dingbeiappcore.R;
import com.cyvovik.jiangganappcore.ui.activity.ActivityRegistUser;
import com.cyvovik.jiangganappcore.ui.activity.BaseActionBarActivity;

// Shows the user agreement; registration continues only once it has been accepted.

public class ActivityRegisterAgreement extends BaseActionBarActivity {

    /**
     * One view per agreement section. The two-digit suffix pairs each view with the layout id
     * tv_textNN and the string field textNN of the same number, so adding a section means adding a
     * field, a view id and a setText call together.
     */
    private TextView tvText00, tvText01, tvText02, tvText03, tvText04, tvText05, tvText06, tvText07
            , tvText08, tvText09, tvText10, tvText11, tvText12;
    /**
     * Its checked state, read at click time, is the sole condition for moving on to registration.
     * Nothing in this class sets it, so it starts in whatever state the layout gives it.
     */
    private CheckBox cbAgreement;
    /**
     * Material-design button from the imported library; only its click listener is used, installed
     * in jumpNextPage.
     */
    private ButtonRectangle btnAgreement;
    /**
     * Preamble shown above the numbered sections; the leading and trailing newlines add blank
     * space around it. These text fields are package-private and not final, and are read only in
     * initView, so changing one after onCreate does not change what is on screen.
     */
    String text00 = "\n" +
            "\t\t欢迎你使用钉呗软件及服务!\n" +
            "\t\t为使用钉呗软件（以下简称“本软件”）及服务，你应当阅读并遵守《钉呗软件许可及服务协议》（以下简称“本协议”），以及《钉呗服务协议》。请你务必审慎阅读、充分理解各条款内容，特别是免除或者限制责任的条款，以及开通或使用某项服务的单独协议，并选择接受或不接受。限制、免责条款可能以加粗形式提示你注意。除非你已阅读并接受本协议所有条款，否则你无权下载、安装或使用本软件及相关服务。你的下载、安装、使用、获取钉呗帐号、登录等行为即视为你已阅读并同意上述协议的约束。如果你未满18周岁，请在法定监护人的陪同下阅读本协议及其他上述协议，并特别注意未成年人使用条款。\n" +
            "\n";

    /**
     * Section one, on the scope of the agreement and how it relates to the other service
     * agreement. Each later field holds exactly one numbered chapter, starting with its chapter
     * heading and ending with a blank line, so adjacent views are visually separated.
     */
    String text01 = "一、协议的范围\n" +
            "\n" +
            "1.1 协议适用主体范围 \n" +
            "\n" +
            "\t\t本协议是你与钉呗之间关于你下载、安装、使用、复制本软件，以及使用钉呗相关服务所订立的协议。\n" +
            "\n" +
            "1.2 协议关系及冲突条款 \n" +
            "\n" +
            "\t\t本协议被视为《钉呗服务协议》的补充协议，是其不可分割的组成部分，与其构成统一整体。本协议与上述内容存在冲突的，以本协议为准。\n" +
            "\n" +
            "\t\t本协议内容同时包括钉呗可能不断发布的关于本服务的相关协议、业务规则等内容。上述内容一经正式发布，即为本协议不可分割的组成部分，你同样应当遵守。\n" +
            "\n";

    /**
     * Section two, describing the service and the licence it grants. Paragraphs are indented with
     * two tab characters, which the TextView renders as horizontal whitespace rather than a
     * first-line indent rule.
     */
    String text02 = "二、关于本服务\n" +
            "\n" +
            "2.1 本服务的内容\n" +
            "\n" +
            "\t\t本服务内容是指钉呗向用户提供的跨平台的通讯工具（以下简称“钉呗”），支持单人、多人参与，在发送语音短信、视频、图片和文字等即时通讯服务的基础上，同时为用户提供包括但不限于关系链拓展、便捷工具、开放平台等功能或内容的软件许可及服务（以下简称“本服务”）。\n" +
            "\n" +
            "2.2 本服务的形式\n" +
            "\n" +
            "\t\t2.2.1 你使用本服务需要下载钉呗客户端软件，对于这些软件，钉呗给予你一项个人的、不可转让及非排他性的许可。钉呗网页版、Android版、IOS版等需要通过二维码扫描登录。你仅可为访问或使用本服务的目的而使用这些软件及服务。\n" +
            "\n" +
            "\t\t2.2.2 本服务中钉呗客户端软件提供包括但不限于iOS、Android等多个应用版本，用户必须选择与所安装终端设备相匹配的软件版本。\n" +
            "\n" +
            "2.3 本服务许可的范围\n" +
            "\n" +
            "\t\t2.3.1 钉呗给予你一项个人的、不可转让及非排他性的许可，以使用本软件。你可以为非商业目的在单一台终端设备上安装、使用、显示、运行本软件。\n" +
            "\n" +
            "\t\t2.3.2 你可以为使用本软件及服务的目的复制本软件的一个副本，仅用作备份。备份副本必须包含原软件中含有的所有著作权信息。\n" +
            "\n" +
            "\t\t2.3.3 本条及本协议其他条款未明示授权的其他一切权利仍由钉呗保留，你在行使这些权利时须另外取得钉呗的书面许可。钉呗如果未行使前述任何权利，并不构成对该权利的放弃。\n" +
            "\n";

    /**
     * Section three, on where the software may be obtained.
     */
    String text03 = "三、软件的获取\n" +
            "\n" +
            "\t\t3.1 你可以直接从钉呗的网站上获取本软件，也可以从得到钉呗授权的第三方获取。\n" +
            "\n" +
            "\t\t3.2 如果你从未经钉呗授权的第三方获取本软件或与本软件名称相同的安装程序，钉呗无法保证该软件能够正常使用，并对因此给你造成的损失不予负责。\n" +
            "\n";

    /**
     * Section four, on installing and uninstalling. It ends with a newline followed by a space, so
     * the view's last line holds a single space instead of being empty.
     */
    String text04 = "四、软件的安装与卸载\n" +
            "\n" +
            "\t\t4.1 钉呗可能为不同的终端设备开发了不同的软件版本，你应当根据实际情况选择下载合适的版本进行安装。\n" +
            "\n" +
            "\t\t4.2 下载安装程序后，你需要按照该程序提示的步骤正确安装。\n" +
            "\n" +
            "\t\t4.3 为提供更加优质、安全的服务，在本软件安装时钉呗可能推荐你安装其他软件，你可以选择安装或不安装。\n" +
            "\n" +
            "\t\t4.4 如果你不再需要使用本软件或者需要安装新版软件，可以自行卸载。如果你愿意帮助钉呗改进产品服务，请告知卸载的原因。\n" +
            "\n ";

    /**
     * Section five, on software updates.
     */
    String text05 = "五、软件的更新\n" +
            "\n" +
            "\t\t5.1 为了改善用户体验、完善服务内容，钉呗将不断努力开发新的服务，并为你不时提供软件更新（这些更新可能会采取软件替换、修改、功能强化、版本升级等形式）。\n" +
            "\n" +
            "\t\t5.2 为了保证本软件及服务的安全性和功能的一致性，钉呗有权不经向你特别通知而对软件进行更新，或者对软件的部分功能效果进行改变或限制。\n" +
            "\n" +
            "\t\t5.3 本软件新版本发布后，旧版本的软件可能无法使用。钉呗不保证旧版本软件继续可用及相应的客户服务，请你随时核对并下载最新版本。\n" +
            "\n";

    /**
     * Section six, on protection of personal information.
     */
    String text06 = "六、用户个人信息保护\n" +
            "\n" +
            "\t\t6.1 保护用户个人信息是钉呗的一项基本原则，钉呗将会采取合理的措施保护用户的个人信息。除法律法规规定的情形外，未经用户许可钉呗不会向第三方公开、透露用户个人信息。钉呗对相关信息采用专业加密存储与传输方式，保障用户个人信息的安全。\n" +
            "\n" +
            "\t\t6.2 你在注册帐号或使用本服务的过程中，需要提供一些必要的信息，例如：为向你提供帐号注册服务或进行用户身份识别，需要你填写手机号码；附近的人功能需要你同意使用你所在的地理位置信息；手机通讯录匹配功能需要你授权访问手机通讯录等。若国家法律法规或政策有特殊规定的，你需要提供真实的身份信息。若你提供的信息不完整，则无法使用本服务或在使用过程中受到限制。 \n" +
            "\n" +
            "\t\t6.3 一般情况下，你可随时浏览、修改自己提交的信息，但出于安全性和身份识别（如号码申诉服务）的考虑，你可能无法修改注册时提供的初始注册信息及其他验证信息。 \n" +
            "\n" +
            "\t\t6.4 钉呗将运用各种安全技术和程序建立完善的管理制度来保护你的个人信息，以免遭受未经授权的访问、使用或披露。 \n" +
            "\n" +
            "\t\t6.5 未经你的同意，钉呗不会向钉呗以外的任何公司、组织和个人披露你的个人信息，但法律法规另有规定的除外。 \n" +
            "\n" +
            "\t\t6.6 钉呗非常重视对未成年人个人信息的保护。若你是18周岁以下的未成年人，在使用钉呗的服务前，应事先取得你家长或法定监护人的书面同意。\n" +
            "\n";

    /**
     * Section seven, the longest block, covering account rules, user notices and third-party
     * products; like section four it ends with a newline and a space.
     */
    String text07 = "七、主权利义务条款\n" +
            "\n" +
            "7.1 帐号使用规范\n" +
            "\n" +
            "\t\t7.1.1 你在使用本服务前需要注册一个钉呗帐号。钉呗帐号可通过手机号码进行注册,并可在注册成功后绑定邮箱帐号。钉呗有权根据用户需求或产品需要对帐号注册和绑定的方式进行变更。\n" +
            "\n" +
            "\t\t7.1.2 钉呗帐号的所有权归钉呗公司所有，用户完成申请注册手续后，仅获得钉呗帐号的使用权，且该使用权仅属于初始申请注册人。同时，初始申请注册人不得赠与、借用、租用、转让或售卖钉呗帐号或者以其他方式许可非初始申请注册人使用钉呗帐号。非初始申请注册人不得通过受赠、继承、承租、受让或者其他任何方式使用钉呗帐号。\n" +
            "\n" +
            "\t\t7.1.3 用户有责任妥善保管注册帐户信息及帐户密码的安全，用户需要对注册帐户以及密码下的行为承担法律责任。用户同意在任何情况下不向他人透露帐户及密码信息。当在你怀疑他人在使用你的帐号时，你应立即通知钉呗公司。\n" +
            "\n" +
            "\t\t7.1.4 用户在使用手机号码注册钉呗帐号时，系统将为你自动匹配钉呗号，你可以对钉呗号进行设置，但仅可设置一次，设置钉呗号后将无法修改。\n" +
            "\n" +
            "\t\t7.1.5 用户注册钉呗帐号后如果长期不登录该帐号，钉呗有权回收该帐号，以免造成资源浪费，由此带来的任何损失均由用户自行承担。\n" +
            "\n" +
            "7.2 用户注意事项\n" +
            "\n" +
            "\t\t7.2.1 你理解并同意：为了向你提供有效的服务，本软件会利用你终端设备的处理器和带宽等资源。本软件使用过程中可能产生数据流量的费用，用户需自行向运营商了解相关资费信息，并自行承担相关费用。 \n" +
            "\n" +
            "\t\t7.2.2 你理解并同意：本软件的某些功能可能会让第三方知晓用户的信息，例如：用户的钉呗好友可以查询用户头像、名字、钉呗号或动态圈内容等可公开的个人资料；使用手机号码注册钉呗帐号或手机号码与钉呗帐号关联的用户，钉呗帐号可以被通讯录存有该号码的好友查询；用户关注钉呗公众帐号后将成为公众帐号关注用户，钉呗公众帐号可以根据其功能权限获取关注用户头像、名字、钉呗号、消息评论内容、图片、视频等信息，并可通过钉呗公众平台发送消息与关注用户进行互动。关注用户的消息评论内容、向公众帐号上传的图片、视频都可以被具备相应功能权限的钉呗公众帐号发布在公众帐号内，供第三方查阅。 \n" +
            "\n" +
            "\t\t7.2.3 你在使用本软件某一特定服务时，该服务可能会另有单独的协议、相关业务规则等（以下统称为“单独协议”），你在使用该项服务前请阅读并同意相关的单独协议。 \n" +
            "\n" +
            "\t\t7.2.4 你理解并同意钉呗将会尽其商业上的合理努力保障你在本软件及服务中的数据存储安全，但是，钉呗并不能就此提供完全保证，包括但不限于以下情形：\n" +
            "\n" +
            "\t\t7.2.4.1 钉呗不对你在本软件及服务中相关数据的删除或储存失败负责；\n" +
            "\n" +
            "\t\t7.2.4.2 钉呗有权根据实际情况自行决定单个用户在本软件及服务中数据的最长储存期限，并在服务器上为其分配数据最大存储空间等。你可根据自己的需要自行备份本软件及服务中的相关数据；\n" +
            "\n" +
            "\t\t7.2.4.3 如果你停止使用本软件及服务或服务被终止或取消，钉呗可以从服务器上永久地删除你的数据。服务停止、终止或取消后，钉呗没有义务向你返还任何数据。\n" +
            "\n" +
            "\t\t7.2.5 用户在使用本软件及服务时，须自行承担如下来自钉呗不可掌控的风险内容，包括但不限于：\n" +
            "\n" +
            "\t\t7.2.5.1 由于不可抗拒因素可能引起的个人信息丢失、泄漏等风险；\n" +
            "\n" +
            "\t\t7.2.5.2 用户必须选择与所安装终端设备相匹配的软件版本，否则，由于软件与终端设备型号不相匹配所导致的任何问题或损害，均由用户自行承担；\n" +
            "\n" +
            "\t\t7.2.5.3 用户在使用本软件访问第三方网站时，因第三方网站及相关内容所可能导致的风险，由用户自行承担；\n" +
            "\n" +
            "\t\t7.2.5.4 用户发布的内容被他人转发、分享，因此等传播可能带来的风险和责任；\n" +
            "\n" +
            "\t\t7.2.5.5 由于无线网络信号不稳定、无线网络带宽小等原因，所引起的钉呗登录失败、资料同步不完整、页面打开速度慢等风险。\n" +
            "\n" +
            "7.3 第三方产品和服务\n" +
            "\n" +
            "\t\t7.3.1 你在使用本软件第三方提供的产品或服务时，除遵守本协议约定外，还应遵守第三方的用户协议。钉呗和第三方对可能出现的纠纷在法律规定和约定的范围内各自承担责任。 \n" +
            "\n" +
            "\t\t7.3.2 因用户使用本软件或要求钉呗提供特定服务时，本软件可能会调用第三方系统或者通过第三方支持用户的使用或访问，使用或访问的结果由该第三方提供（包括但不限于第三方通过钉呗公众帐号提供的服务，或通过开放平台接入的内容等），钉呗不保证通过第三方提供服务及内容的安全性、准确性、有效性及其他不确定的风险，由此若引发的任何争议及损害，与钉呗无关，钉呗不承担任何责任。\n" +
            "\n" +
            "\t\t7.3.3 你理解并同意，钉呗有权决定将本软件作商业用途，包括但不限于开发、使用本软件的部分服务为第三方作推广等，钉呗承诺在推广过程中严格按照本协议约定保护你的个人信息，同时你亦可以根据系统设置选择屏蔽、拒绝接收相关推广信息。\n" +
            "\n ";

    /**
     * Section eight, on content rules, software and service use rules, responsibility for one's
     * own actions and handling of breaches.
     */
    String text08 = "八、用户行为规范\n" +
            "\n" +
            "8.1 信息内容规范 \n" +
            "\n" +
            "\t\t8.1.1 本条所述信息内容是指用户使用本软件及服务过程中所制作、复制、发布、传播的任何内容，包括但不限于钉呗帐号头像、名字、用户说明等注册信息，或文字、语音、图片等发送、回复、动态圈图文和相关链接页面，以及其他使用钉呗帐号或本软件及服务所产生的内容。\n" +
            "\n" +
            "\t\t8.1.2 你理解并同意，钉呗一直致力于为用户提供文明健康、规范有序的网络环境，你不得利用钉呗帐号或本软件及服务制作、复制、发布、传播如下干扰钉呗正常运营，以及侵犯其他用户或第三方合法权益的内容，包括但不限于：\n" +
            "\t\t8.1.2.1 发布、传送、传播、储存违反国家法律法规禁止的内容：\n" +
            "\n" +
            "\t\t（1）违反宪法确定的基本原则的；\n" +
            "\n" +
            "\t\t（2）危害国家安全，泄露国家秘密，颠覆国家政权，破坏国家统一的；\n" +
            "\n" +
            "\t\t（3）损害国家荣誉和利益的；\n" +
            "\n" +
            "\t\t（4）煽动民族仇恨、民族歧视，破坏民族团结的；\n" +
            "\n" +
            "\t\t（5）破坏国家宗教政策，宣扬邪教和封建迷信的；\n" +
            "\n" +
            "\t\t（6）散布谣言，扰乱社会秩序，破坏社会稳定的；\n" +
            "\n" +
            "\t\t（7）散布淫秽、色情、赌博、暴力、恐怖或者教唆犯罪的；\n" +
            "\n" +
            "\t\t（8）侮辱或者诽谤他人，侵害他人合法权益的；\n" +
            "\n" +
            "\t\t（9）煽动非法集会、结社、游行、示威、聚众扰乱社会秩序；\n" +
            "\n" +
            "\t\t（10）以非法民间组织名义活动的；\n" +
            "\n" +
            "\t\t（11）不符合《即时通信工具公众信息服务发展管理暂行规定》及遵守法律法规、社会主义制度、国家利益、公民合法利益、公共秩序、社会道德风尚和信息真实性等“七条底线”要求的；\n" +
            "\n" +
            "\t\t（12）含有法律、行政法规禁止的其他内容的。\n" +
            "\n" +
            "\t\t8.1.2.2 发布、传送、传播、储存侵害他人名誉权、肖像权、知识产权、商业秘密等合法权利的内容；\n" +
            "\n" +
            "\t\t8.1.2.3 涉及他人隐私、个人信息或资料的；\n" +
            "\n" +
            "\t\t8.1.2.4 发表、传送、传播骚扰、广告信息、过度营销信息及垃圾信息或含有任何性或性暗示的；\n" +
            "\n" +
            "\t\t8.1.2.5 其他违反法律法规、政策及公序良俗、社会公德或干扰钉呗正常运营和侵犯其他用户或第三方合法权益内容的信息。\n" +
            "\n" +
            "8.2 软件使用规范 \n" +
            "\n" +
            "\t\t8.2.1 除非法律允许或钉呗书面许可，你使用本软件过程中不得从事下列行为：\n" +
            "\n" +
            "\t\t8.2.1.1 删除本软件及其副本上关于著作权的信息；\n" +
            "\n" +
            "\t\t8.2.1.2 对本软件进行反向工程、反向汇编、反向编译，或者以其他方式尝试发现本软件的源代码；\n" +
            "\n" +
            "\t\t8.2.1.3 对钉呗拥有知识产权的内容进行使用、出租、出借、复制、修改、链接、转载、汇编、发表、出版、建立镜像站点等；\n" +
            "\n" +
            "\t\t8.2.1.4 对本软件或者本软件运行过程中释放到任何终端内存中的数据、软件运行过程中客户端与服务器端的交互数据，以及本软件运行所必需的系统数据，进行复制、修改、增加、删除、挂接运行或创作任何衍生作品，形式包括但不限于使用插件、外挂或非钉呗经授权的第三方工具/服务接入本软件和相关系统；\n" +
            "\n" +
            "\t\t8.2.1.5 通过修改或伪造软件运行中的指令、数据，增加、删减、变动软件的功能或运行效果，或者将用于上述用途的软件、方法进行运营或向公众传播，无论这些行为是否为商业目的；\n" +
            "\n" +
            "\t\t8.2.1.6 通过非钉呗开发、授权的第三方软件、插件、外挂、系统，登录或使用钉呗软件及服务，或制作、发布、传播上述工具；\n" +
            "\n" +
            "\t\t8.2.1.7 自行或者授权他人、第三方软件对本软件及其组件、模块、数据进行干扰；\n" +
            "\n" +
            "\t\t8.2.1.8 其他未经钉呗明示授权的行为。\n" +
            "\n" +
            "\t\t8.2.2 你理解并同意，基于用户体验、钉呗或相关服务平台运营安全、平台规则要求及健康发展等综合因素，钉呗有权选择提供服务的对象，有权决定功能设置，有权决定功能开放、数据接口和相关数据披露的对象和范围。针对以下情形，有权视具体情况中止或终止提供本服务，包括但不限于：\n" +
            "\n" +
            "\t\t8.2.2.1 违反法律法规或本协议规定的；\n" +
            "\n" +
            "\t\t8.2.2.2 影响服务体验的；\n" +
            "\n" +
            "\t\t8.2.2.3 存在安全隐患的；\n" +
            "\n" +
            "\t\t8.2.2.4 与钉呗或其服务平台已有主要功能或功能组件相似、相同，或可实现上述功能或功能组件的主要效用的；\n" +
            "\n" +
            "\t\t8.2.2.5 界面、风格、功能、描述或使用者体验与钉呗或其服务平台类似，可能造成钉呗用户认为其所使用的功能或服务来源于钉呗或经钉呗授权的；\n" +
            "\n" +
            "\t\t8.2.2.6 违背钉呗或其服务平台运营原则，或不符合钉呗其他管理要求的。\n" +
            "\n" +
            "8.3 服务运营规范 \n" +
            "\n" +
            "\t\t除非法律允许或钉呗书面许可，你使用本服务过程中不得从事下列行为：\n" +
            "\n" +
            "\t\t8.3.1 提交、发布虚假信息，或冒充、利用他人名义的；\n" +
            "\n" +
            "\t\t8.3.2 诱导其他用户点击链接页面或分享信息的；\n" +
            "\n" +
            "\t\t8.3.3 虚构事实、隐瞒真相以误导、欺骗他人的；\n" +
            "\n" +
            "\t\t8.3.4 侵害他人名誉权、肖像权、知识产权、商业秘密等合法权利的；\n" +
            "\n" +
            "\t\t8.3.5 未经钉呗书面许可利用钉呗帐号和任何功能，以及第三方运营平台进行推广或互相推广的；\n" +
            "\n" +
            "\t\t8.3.6 利用钉呗帐号或本软件及服务从事任何违法犯罪活动的；\n" +
            "\n" +
            "\t\t8.3.7 制作、发布与以上行为相关的方法、工具，或对此类方法、工具进行运营或传播，无论这些行为是否为商业目的；\n" +
            "\n" +
            "\t\t8.3.8 其他违反法律法规规定、侵犯其他用户合法权益、干扰产品正常运营或钉呗未明示授权的行为。\n" +
            "\n" +
            "8.4 对自己行为负责 \n" +
            "\n" +
            "\t\t你充分了解并同意，你必须为自己注册帐号下的一切行为负责，包括你所发表的任何内容以及由此产生的任何后果。你应对本服务中的内容自行加以判断，并承担因使用内容而引起的所有风险，包括因对内容的正确性、完整性或实用性的依赖而产生的风险。钉呗无法且不会对因前述风险而导致的任何损失或损害承担责任。\n" +
            "\n" +
            "8.5 违约处理 \n" +
            "\n" +
            "\t\t8.5.1 如果钉呗发现或收到他人举报或投诉用户违反本协议约定的，钉呗有权不经通知随时对相关内容进行删除、屏蔽，并视行为情节对违规帐号处以包括但不限于警告、限制或禁止使用部分或全部功能、帐号封禁直至注销的处罚，并公告处理结果。\n" +
            "\n" +
            "\t\t8.5.2 你理解并同意，钉呗有权依合理判断对违反有关法律法规或本协议规定的行为进行处罚，对违法违规的任何用户采取适当的法律行动，并依据法律法规保存有关信息向有关部门报告等，用户应独自承担由此而产生的一切法律责任。\n" +
            "\n" +
            "\t\t8.5.3 你理解并同意，因你违反本协议或相关服务条款的规定，导致或产生第三方主张的任何索赔、要求或损失，你应当独立承担责任；钉呗因此遭受损失的，你也应当一并赔偿。\n" +
            "\n";

    /**
     * Section nine, the intellectual property statement.
     */
    String text09 = "九、知识产权声明\n" +
            "\n" +
            "\t\t9.1 钉呗是本软件的知识产权权利人。本软件的一切著作权、商标权、专利权、商业秘密等知识产权，以及与本软件相关的所有信息内容（包括但不限于文字、图片、音频、视频、图表、界面设计、版面框架、有关数据或电子文档等）均受中华人民共和国法律法规和相应的国际条约保护，钉呗享有上述知识产权，但相关权利人依照法律规定应享有的权利除外。 \n" +
            "\n" +
            "\t\t9.2 未经钉呗或相关权利人书面同意，你不得为任何商业或非商业目的自行或许可任何第三方实施、利用、转让上述知识产权。\n" +
            "\n";

    /**
     * Section ten, on device security responsibilities.
     */
    String text10 = "十、终端安全责任\n" +
            "\n" +
            "\t\t10.1 你理解并同意，本软件同大多数互联网软件一样，可能会受多种因素影响，包括但不限于用户原因、网络服务质量、社会环境等；也可能会受各种安全问题的侵扰，包括但不限于他人非法利用用户资料，进行现实中的骚扰；用户下载安装的其他软件或访问的其他网站中可能含有病毒、木马程序或其他恶意程序，威胁你的终端设备信息和数据安全，继而影响本软件的正常使用等。因此，你应加强信息安全及个人信息的保护意识，注意密码保护，以免遭受损失。 \n" +
            "\n" +
            "\t\t10.2 你不得制作、发布、使用、传播用于窃取钉呗帐号及他人个人信息、财产的恶意程序。 \n" +
            "\n" +
            "\t\t10.3 维护软件安全与正常使用是钉呗和你的共同责任，钉呗将按照行业标准合理审慎地采取必要技术措施保护你的终端设备信息和数据安全，但是你承认和同意钉呗并不能就此提供完全保证。\n" +
            "\n" +
            "\t\t10.4 在任何情况下，你不应轻信借款、索要密码或其他涉及财产的网络信息。涉及财产操作的，请一定先核实对方身份，并请经常留意钉呗有关防范诈骗犯罪的提示。\n" +
            "\n";

    /**
     * Section eleven, on third-party software or technology.
     */
    String text11 = "十一、第三方软件或技术\n" +
            "\n" +
            "\t\t11.1 本软件可能会使用第三方软件或技术（包括本软件可能使用的开源代码和公共领域代码等，下同），这种使用已经获得合法授权。\n" +
            "\n" +
            "\t\t11.2 本软件如果使用了第三方的软件或技术，钉呗将按照相关法规或约定，对相关的协议或其他文件，可能通过本协议附件、在本软件安装包特定文件夹中打包、或通过开源软件页面等形式进行展示，它们可能会以“软件使用许可协议”、“授权协议”、“开源代码许可证”或其他形式来表达。前述通过各种形式展现的相关协议、其他文件及网页，均是本协议不可分割的组成部分，与本协议具有同等的法律效力，你应当遵守这些要求。如果你没有遵守这些要求，该第三方或者国家机关可能会对你提起诉讼、罚款或采取其他制裁措施，并要求钉呗给予协助，你应当自行承担法律责任。\n" +
            "\n" +
            "\t\t11.3 如因本软件使用的第三方软件或技术引发的任何纠纷，应由该第三方负责解决，钉呗不承担任何责任。钉呗不对第三方软件或技术提供客服支持，若你需要获取支持，请与第三方联系。\n" +
            "\n";

    /**
     * Section twelve, closing terms on changes to the agreement, governing law and disputes.
     */
    String text12 = "十二、其他\n" +
            "\n" +
            "\t\t12.1 你使用本软件即视为你已阅读并同意受本协议的约束。钉呗有权在必要时修改本协议条款。你可以在本软件的最新版本中查阅相关协议条款。本协议条款变更后，如果你继续使用本软件，即视为你已接受修改后的协议。如果你不接受修改后的协议，应当停止使用本软件。 \n" +
            "\n" +
            "\t\t12.2 本协议签订地为中华人民共和国浙江省杭州市。\n" +
            "\n" +
            "\t\t12.3 本协议的成立、生效、履行、解释及纠纷解决，适用中华人民共和国大陆地区法律（不包括冲突法）。\n" +
            "\n" +
            "\t\t12.4 若你和钉呗之间发生任何纠纷或争议，首先应友好协商解决；协商不成的，你同意将纠纷或争议提交本协议签订地有管辖权的人民法院管辖。\n" +
            "\n" +
            "\t\t12.5 本协议所有条款的标题仅为阅读方便，本身并无实际涵义，不能作为本协议涵义解释的依据。 \n" +
            "\n" +
            "\t\t12.6 本协议条款无论因何种原因部分无效或不可执行，其余条款仍有效，对双方具有约束力。\n" +
            "\n";


    /**
     * Order matters here: the layout must be inflated before initView looks up views, and initView
     * must assign btnAgreement before jumpNextPage calls a method on it, or that call throws a
     * NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires the superclass call before the activity does its own setup; the base
        // action-bar class runs its onCreate here too.
        super.onCreate(savedInstanceState);
        // Inflates the layout that declares the ids looked up in initView; before this call
        // findViewById has nothing to search.
        setContentView(R.layout.activity_register_agreement);
        setActionBarTitle("协议");
        initView();
        jumpNextPage();
    }

    /**
     * Binds every widget first and only then sets text, so a missing id shows up as a null field
     * at the matching setText call below. Each cast assumes the layout declares that id with that
     * widget type; a different type throws ClassCastException at the cast.
     */
    private void initView() {
        tvText00 = (TextView) findViewById(R.id.tv_text00);
        tvText01 = (TextView) findViewById(R.id.tv_text01);
        tvText02 = (TextView) findViewById(R.id.tv_text02);
        tvText03 = (TextView) findViewById(R.id.tv_text03);
        tvText04 = (TextView) findViewById(R.id.tv_text04);
        tvText05 = (TextView) findViewById(R.id.tv_text05);
        tvText06 = (TextView) findViewById(R.id.tv_text06);
        tvText07 = (TextView) findViewById(R.id.tv_text07);
        tvText08 = (TextView) findViewById(R.id.tv_text08);
        tvText09 = (TextView) findViewById(R.id.tv_text09);
        tvText10 = (TextView) findViewById(R.id.tv_text10);
        tvText11 = (TextView) findViewById(R.id.tv_text11);
        tvText12 = (TextView) findViewById(R.id.tv_text12);
        // Must be bound before any click reaches the handler, since the handler dereferences it on
        // every click.
        cbAgreement = (CheckBox) findViewById(R.id.cb_agreement);
        btnAgreement = (ButtonRectangle) findViewById(R.id.btn_agreement);
        // Fill each section of the agreement
        tvText00.setText(text00);
        tvText01.setText(text01);
        tvText02.setText(text02);
        tvText03.setText(text03);
        tvText04.setText(text04);
        tvText05.setText(text05);
        tvText06.setText(text06);
        tvText07.setText(text07);
        tvText08.setText(text08);
        tvText09.setText(text09);
        tvText10.setText(text10);
        tvText11.setText(text11);
        tvText12.setText(text12);
    }

    /**
     * Installs the only way forward from this screen; it navigates nowhere by itself, it only sets
     * the handler that does so when the button is pressed.
     */
    private void jumpNextPage() {
        // The anonymous listener reaches cbAgreement through the enclosing activity, so each click
        // sees the current field, and it uses the same instance to build the intent and to call
        // finish.
        btnAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked on each click rather than once, so unticking the box after ticking it
                // blocks navigation again.
                if (cbAgreement.isChecked()) {
                    // Explicit intent to the registration screen in this app; no extras are
                    // attached, so that screen receives no data from here.
                    startActivity(new Intent(ActivityRegisterAgreement.this, ActivityRegistUser.class));
                    // Removes this activity from the back stack, so pressing back on the
                    // registration screen goes past the agreement instead of returning to it.
                    finish();
                } else {
                    // Shown only while the box is unticked. No other state changes, so the user
                    // can tick the box and press the button again.
                    Toast.makeText(getApplicationContext(), "需要同意以上协议即可进行注册", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
