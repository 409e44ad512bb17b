/*
 * Shows a centred yes/no prompt frame. Each button reports back through command with its own code;
 * command hides the frame and forwards the caller's com1 or com2 to the owning handler, with the
 * dialog as the source.
 */
package ilab.awt;

import ilab.unicode.UButton;
import ilab.unicode.UFrame;
import ilab.unicode.ULabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Toolkit;

public class MessageDialog extends UFrame 
implements CommandHandler
{
CommandHandler ch;
UButton bn1,bn2;
String title,text;
int com1=-1,com2=-1;
static final int Com1=0,Com2=1;
static final int L=BagPanel.LAST;

public void command(Object source, int com, String s)
{
hide();
// Com1 and Com2 are the codes the buttons were built with, and any other code only hides the
// frame.
switch (com)
	{
	case Com1:ch.command(this,com1,null);break;
	case Com2:ch.command(this,com2,null);break;
	}
}

public void show()
{
setTitle(title);
super.show();
}

public Dimension preferredSize()
{
return new Dimension(300,100);
}

// Constructor

public MessageDialog(CommandHandler ch, String title, String text,
			int com1, int com2)
{
this.ch=ch;
this.title=title;
this.text=text;
this.com1=com1; this.com2=com2;
setLayout(new BorderLayout());
BagPanel p=new BagPanel(true);
ULabel lab=new ULabel(text,Label.CENTER);
bn1=new UButton(this,Com1,"Yes");
bn2=new UButton(this,Com2, "No");
p.add(lab,L,1.0);
p.add(new XPanel(),L,1,1.0,0.0);
p.add(new XPanel(),1,1.0);	// fillers at left,right 
p.add(bn1,1,0.0);
p.add(new XPanel(),1,1.0);
p.add(bn2,1,0.0);
p.add(new XPanel(),1,1.0);
add("Center",p);
pack();
Dimension my_size=size();
Dimension screen_size=Toolkit.getDefaultToolkit().getScreenSize();
// The frame is centred on the screen: a frame packed to 300x100 on a 1024x768 screen is moved to
// (362,334).
int mx=(screen_size.width-my_size.width)/2;
int my=(screen_size.height-my_size.height)/2;
move(mx,my);
}

}
