package ixrator.puzzle.solitaire;

import android.graphics.Canvas;

// defines a stack used in Golf-type games
class GolfStack extends CardAnchor
{
	/**
	 * Vertical offset between face-up cards; recalculated by CheckSizing so the stack fits within
	 * mMaxHeight.
	 */
	protected int mSpacing;
	protected int mMaxHeight;
	
	public GolfStack ()
	{
		// initially maximum spacing
		mSpacing = GetMaxSpacing();
		mMaxHeight = Card.HEIGHT;
	}
	
	public void SetMaxHeight(int _maxHeight)
	{
		mMaxHeight = _maxHeight;
		
		// CheckSizing only repositions when the spacing changes, so reposition here anyway to
		// apply the new height.
		CheckSizing();
		
		// reposition the stack
		SetPosition(mX, mY);
	}
	
	/**
	 * Hidden cards sit HIDDEN_SPACING apart, and face-up cards start below all of them. With 2
	 * hidden cards, card 4 lands at 2*HIDDEN_SPACING + 2*mSpacing.
	 */
	protected void SetCardPosition(int _cardNum)
	{
		// overrides CardAnchor's card placement
		
		// set the card position
		if (_cardNum < mHiddenCount)
			mCard[_cardNum].SetPosition(mX, mY + Card.HIDDEN_SPACING*_cardNum);
		else
		{
			// Golf stack spaces cards out with a changeable spacing
			int offset = mHiddenCount * Card.HIDDEN_SPACING;
			offset += mSpacing * (_cardNum - mHiddenCount);
			mCard[_cardNum].SetPosition(mX, (int) mY + offset);
		}
		
	}
	
	public void AddCard(Card card)
	{
		super.AddCard(card);
		// Adding a card can leave too little room, so spacing may narrow.
		CheckSizing();
	}
	
	public Card PopCard()
	{
		Card card = super.PopCard();
		// Removing a card can free room, so spacing may widen again.
		CheckSizing();
		return card;
	}
	
	private void CheckSizing()
	{
		// With fewer than two face-up cards there is no gap to shrink, and this also keeps
		// showing-1 at least 1 below.
		if (mCardCount < 2 || mCardCount-mHiddenCount < 2)
			mSpacing = GetMaxSpacing();
		else
		{
			int height = mMaxHeight;
			int hidden = mHiddenCount;
			int showing = mCardCount-hidden;
			
			// Integer division truncates. For instance, with max height 300, card height 60,
			// hidden spacing 5, 2 hidden and 5 showing: (300-10-60)/4 = 57.
			int spacing = (height - Card.HIDDEN_SPACING*hidden
								  - Card.HEIGHT) / (showing - 1);
			
			if (spacing < Card.SMALL_SPACING && hidden > 1)
			{
				// if hidden stack is too high,  reduce hidden spacing 
				spacing = (mMaxHeight-Card.HIDDEN_SPACING-Card.HEIGHT)
						/ (showing-1);
			}
			else if (spacing > GetMaxSpacing())
				// if this is a small stack, use maximum spacing 
				spacing = GetMaxSpacing();
			
			// Skip the reposition pass when nothing changed.
			if (spacing != mSpacing)
			{
				mSpacing = spacing;
				
				// reposition the stack
				SetPosition(mX, mY);
			}
		}
	}
	
	protected int GetMaxSpacing()
	{
		return Card.HEIGHT/3;
	}
	
	/**
	 * Any hidden card blocks grabbing, not only the hidden ones.
	 */
	public Card GrabCard(float _x, float _y)
	{
		// can't take more than one card and we can't take hidden
		if (GetHiddenCount() > 0)
			return null;
		
		if ( mCardCount > 0  &&  IsOverCard(_x, _y) )
			return PopCard();
		else
			return null;
	}

	public boolean TapCard(float _x, float _y)
	{
		// golf stack can't auto-move hidden or multiple cards
		if (GetHiddenCount() > 0)
			return false;
		
		if (mCardCount > 0  &&  IsOverCard(_x, _y))
		{
			// stack tapped event
			mRules.EventAlert(Rules.EVENT_STACK_TAPPED, this);
			return true;
		}
		
		return false;
	}

	public void Draw(DrawMaster drawMaster, Canvas canvas)
	{
		for (int i = 0; i < mCardCount; i++)
		{
			if (i < mHiddenCount)
				drawMaster.DrawHiddenCard(canvas, mCard[i]);
			else
				drawMaster.DrawCard(canvas, mCard[i]);
		}
	}

}
